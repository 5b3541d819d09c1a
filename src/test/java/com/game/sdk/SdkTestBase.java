/*
 * Base for the Robolectric tests. Before each test it points the SDK at StandInServer, clears
 * server state, recorded game calls and the logged-in user, and starts a bare activity as the
 * game. After each test it tears down the float window, waits for HTTP work and destroys every
 * activity it launched. Helpers launch started activities, pump the main looper until a condition
 * holds, log in a guest, and find the visible fragment, views and latest toast.
 */
package com.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.LoginManager;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;
import com.game.server.StandInServer;

import org.cocos2dx.lua.MyPlatform;
import org.cocos2dx.lua.PlatformHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Starts the SDK as the game does, against the stand-in server, and drives the main looper while
 * the server answers on other threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Activity game;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startSdk() {
        // Sets the API base URL to the server's address before the SDK is initialized.
        Config.setApiUrl(StandInServer.start());
        StandInServer.reset();
        MyPlatform.calls.clear();
        UserModel.getInstance().logout();
        game = launch(Activity.class, null);
        PlatformHelper.getInstance().init(game);
        // Off by default, so a logout does not open the login screen unless a test turns it on.
        Platform.getInstance().setShouldShowLoginViewAuto(false);
    }

    @After
    public void closeScreens() throws ReflectiveOperationException {
        // FloatWindow is a static singleton, so an icon left showing would carry into the next
        // test.
        FloatWindow.destroy();
        // A request still on its way answers in this test, not in the next one's set-up.
        Field executorField = HttpProxy.class.getDeclaredField("executor");
        executorField.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) executorField.get(null);
        // Polls the HTTP pool's active count while waitFor keeps running main-looper tasks, so
        // callbacks posted from those threads land in this test.
        waitFor(() -> executor.getActiveCount() == 0);
        idle();
        for (ActivityController<?> controller : controllers) {
            // Takes each launched activity down its lifecycle so that none outlives the test.
            controller.pause().stop().destroy();
        }
        idle();
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup takes the activity through create, start and resume; idling afterward runs any
        // work it posted.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Builds the activity that {@code from} started last, as Android would. */
    protected <T extends Activity> T launchNext(Activity from, Class<T> activityClass) {
        // getNextStartedActivity consumes the intent, so each started activity is launched once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !activityClass.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + activityClass.getSimpleName() + " to be started, got " + intent);
        }
        return launch(activityClass, intent);
    }

    protected static void idle() {
        // Runs tasks that are due now on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds; each round idles, checks the condition and sleeps 10 ms so
        // work on other threads can finish and post back.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A guest account made by the server, logged in through the SDK's own login manager. */
    protected User loginGuest() {
        // AtomicReference lets waitFor on the test thread read the result that the callback sets.
        AtomicReference<User> user = new AtomicReference<>();
        LoginManager.doPostFastLogin(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object entity) {
                user.set((User) entity);
            }
        });
        waitFor(() -> user.get() != null);
        // Stored in UserModel so later SDK calls see a signed-in user.
        UserModel.getInstance().setUserBean(user.get());
        return user.get();
    }

    protected static Fragment shownFragment(Activity activity) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            // Returns the first fragment that is added, not hidden and has a view, or null if
            // there is none.
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    protected static <T extends View> T view(Activity activity, String idName) {
        return activity.getWindow().getDecorView().findViewById(Config.getIdByName(activity, idName));
    }

    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // Reads the message from the toast's custom layout rather than from Toast's own text.
        TextView text = toast.getView().findViewById(Config.getIdByName(toast.getView().getContext(), "tv_toast_msg_guaimao"));
        return text.getText().toString();
    }

    protected static String lastGameCall() {
        return MyPlatform.calls.isEmpty() ? null : MyPlatform.calls.get(MyPlatform.calls.size() - 1);
    }
}
