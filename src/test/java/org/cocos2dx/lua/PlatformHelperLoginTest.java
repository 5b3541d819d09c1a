package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.game.sdk.SdkTestBase;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.ui.NewLoginFragment;
import com.game.sdk.reconstract.ui.UserActivity;
import com.game.sdk.reconstract.ui.UserCenterFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PlatformHelperLoginTest extends SdkTestBase {

    @Test
    public void initSetsTheGameAndLoginOpensTheLoginScreen() {
        assertEquals("946", Config.getGameId());
        assertTrue(game.getSharedPreferences("gm_sdk_settings", 0).getBoolean("gm_is_first_in_app", false));
        PlatformHelper.getInstance().login();
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        UserActivity screen = launchNext(game, UserActivity.class);
        assertTrue(shownFragment(screen) instanceof NewLoginFragment);
        // init registered the logout callback: a logout inside the SDK reaches the game
        UserPresenter.logoutAccount(game);
        assertEquals("switchAccount()", lastGameCall());
    }

    @Test
    public void aLoadingDialogClosedWithBackDoesNotStopTheNextOne() {
        PlatformHelper.getInstance().login();
        ShadowDialog.getLatestDialog().onBackPressed(); // while the version is being checked
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(2, ShadowDialog.getShownDialogs().size()); // the banner request shows its own
    }

    @Test
    public void loginOfALoggedInUserOpensTheUserCenter() {
        loginGuest();
        PlatformHelper.getInstance().login();
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertTrue(shownFragment(launchNext(game, UserActivity.class)) instanceof UserCenterFragment);
    }
}
