/*
 * Checks what the game's logout and exit calls do to the signed-in user and the floating icon. A
 * logout clears the user and the saved phone and asks the game to switch account, and it opens the
 * login screen when auto login view is on. The icon appears once, only after login, and opens the
 * user center. Exit removes the icon, logs out and replaces the Platform singleton.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.NewLoginFragment;
import com.game.sdk.reconstract.ui.UserActivity;
import com.game.sdk.reconstract.ui.UserCenterFragment;

import org.cocos2dx.lua.PlatformHelper;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.stream.Collectors;

public class PlatformLogoutFloatExitTest extends SdkTestBase {

    /** The floating icons over the game's window. */
    private List<View> floatIcons() {
        // Takes the views added straight to the game's window manager and keeps the ImageViews,
        // since the floating icon is one.
        ShadowWindowManagerImpl wm = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews().stream().filter(v -> v instanceof ImageView).collect(Collectors.toList());
    }

    @Test
    public void gameLogoutClearsTheUserAndSwitchesAccount() {
        loginGuest();
        // A saved phone shows whether logout wipes the stored details.
        UserModel.getInstance().saveUserPhone("13800000000");
        PlatformHelper.getInstance().logout();
        idle();
        assertEquals("switchAccount()", lastGameCall());
        assertFalse(Platform.getInstance().isLogin());
        assertEquals("", UserModel.getInstance().getPhone(game));
        // With auto login view off, no screen is started.
        assertNull(shadowOf(game).getNextStartedActivity());

        loginGuest();
        Platform.getInstance().setShouldShowLoginViewAuto(true);
        PlatformHelper.getInstance().logout();
        idle();
        assertEquals("switchAccount()", lastGameCall());
        assertTrue(shownFragment(launchNext(game, UserActivity.class)) instanceof NewLoginFragment);
    }

    @Test
    public void floatWindowShowsOnceForALoggedInUserAndOpensTheUserCenter() {
        // Without a logged-in user, neither call adds an icon.
        Platform.getInstance().startFloatView(game);
        Platform.getInstance().floatResume(game);
        assertTrue(floatIcons().isEmpty());

        loginGuest();
        Platform.getInstance().startFloatView(game);
        Platform.getInstance().floatResume(game);
        // A second start after the icon is up still leaves one icon.
        Platform.getInstance().startFloatView(game);
        List<View> icons = floatIcons();
        assertEquals(1, icons.size());

        icons.get(0).performClick();
        Intent intent = shadowOf(game).peekNextStartedActivity();
        // The click's intent carries view type 2, and building that activity shows the user
        // center.
        assertEquals(2, intent.getIntExtra("data_for_user_activity_view_type", 0));
        assertTrue(shownFragment(launchNext(game, UserActivity.class)) instanceof UserCenterFragment);
    }

    @Test
    public void exitRemovesTheFloatWindowAndLogsOut() {
        loginGuest();
        Platform before = Platform.getInstance();
        before.startFloatView(game);
        assertEquals(1, floatIcons().size());

        before.exit();
        assertTrue(floatIcons().isEmpty());
        assertFalse(UserModel.getInstance().isLogin());
        // exit leaves a new Platform instance for the next getInstance.
        assertNotSame(before, Platform.getInstance());
        // exitApp() is exit(), the game activity's finish() and System.exit(0): not run here.
    }
}
