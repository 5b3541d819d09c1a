package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.sdk.SdkTestBase;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.ui.NewLoginFragment;
import com.game.sdk.reconstract.ui.UserActivity;

import org.junit.Test;

public class PlatformHelperLoginTest extends SdkTestBase {

    @Test
    public void initSetsTheGameAndLoginOpensTheLoginScreen() {
        assertEquals("946", Config.getGameId());
        PlatformHelper.getInstance().login();
        waitFor(() -> org.robolectric.Shadows.shadowOf(game).peekNextStartedActivity() != null);
        UserActivity screen = launchNext(game, UserActivity.class);
        assertTrue(shownFragment(screen) instanceof NewLoginFragment);
    }
}
