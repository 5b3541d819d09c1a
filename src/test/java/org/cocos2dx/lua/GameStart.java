/*
 * Starts StandInServer and points the SDK's API URL at it. It then builds the game's AppActivity
 * and polls the main looper until that activity starts another one. The started intent's class is
 * built as an activity, and the name of each fragment it shows is printed. The test asserts
 * nothing: it only prints the screen that opened.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.game.sdk.reconstract.base.Config;
import com.game.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the stand-in server runs, the game's stand-in activity starts the SDK and
 * asks for login, and the SDK screen that opens is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        Config.setApiUrl(StandInServer.start());
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent next = null;
        // Up to 500 rounds of idling and 10 ms sleeps, about five seconds, give the login request
        // time to come back.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(game).getNextStartedActivity();
            Thread.sleep(10);
        }
        // The SDK screen's class is resolved from the intent's component name. The intent is then
        // passed to the new activity so it gets the same extras.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity sdk = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : sdk.getFragmentManager().getFragments()) {
            System.out.println("SDK screen opened: " + screen.getSimpleName() + " with " + fragment.getClass().getSimpleName());
        }
    }
}
