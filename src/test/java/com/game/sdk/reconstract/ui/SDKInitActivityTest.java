/*
 * Tests the SDK's init screen, which PlatformHelper.login() opens when StandInServer reports a
 * newer version or a first banner. Each test first sets up StandInServer. It then calls
 * loginOpens, which waits for the game to start an activity and launches that activity as the
 * expected screen. The test drives views by resource name and checks their text, their visibility,
 * the dialogs shown and the intents started. Download progress is driven by hand. The test edits
 * the request held by Robolectric's ShadowDownloadManager, then sends a content change on
 * GMDownloadManager.CONTENT_URI so the SDK's observer rereads it.
 */
package com.game.sdk.reconstract.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.SdkTestBase;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.utils.GMDownloadManager;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.server.StandInServer;

import org.cocos2dx.lua.PlatformHelper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;

public class SDKInitActivityTest extends SdkTestBase {

    /** PlatformHelper.login() up to the screen it starts from the game. */
    private <T extends Activity> T loginOpens(Class<T> screen) {
        PlatformHelper.getInstance().login();
        // The login result arrives later, so the looper is polled until the game has started an
        // activity that launchNext can pick up.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        return launchNext(game, screen);
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    @Test
    public void newVersionDownloadsAndOffersTheInstall() {
        // "1.1" is newer than the manifest's "1.0" that the SDK sends. The false flag marks the
        // update optional, so the extra tips line stays INVISIBLE.
        StandInServer.setLatestVersion("1.1", false);
        SDKInitActivity init = loginOpens(SDKInitActivity.class);
        assertTrue(shownFragment(init) instanceof DownloadTipsFragment);
        assertEquals("发现新版本，立即更新", text(init, "tv_download_tips_title_guaimao"));
        assertEquals(View.INVISIBLE, view(init, "tv_download_tips_tips_guaimao").getVisibility());

        // Confirming starts the download through DownloadManager and shows the progress dialog
        // checked below.
        view(init, "iv_download_tips_confirm_guaimao").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        DownloadManager dm = (DownloadManager) init.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        assertEquals(1, shadowDm.getRequestCount());
        // The SDK stores the id of the enqueued download under "downloadId". That id is used to
        // look up the single request.
        long downloadId = SharedPreferencesUtil.getLong("downloadId", 0);
        DownloadManager.Request request = shadowDm.getRequest(downloadId);
        assertEquals(StandInServer.baseUrl() + "/download/game.apk", shadowOf(request).getUri().toString());

        // 250 of the 500 total bytes set in progress() must show as "50%".
        progress(init, request, 250, DownloadManager.STATUS_RUNNING);
        assertEquals("50%", ((TextView) dialog.findViewById(Config.getIdByName(init, "tv_downloading_progress_guaimao"))).getText().toString());
        View install = dialog.findViewById(Config.getIdByName(init, "iv_download_complete_install"));
        assertEquals(View.GONE, install.getVisibility());
        // Completion is reported while the install button is still GONE. Running the next two
        // seconds of main-looper work lets any delayed reaction to it take effect.
        progress(init, request, 500, DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, install.getVisibility());
        // The stored id is cleared back to the default once the download has finished.
        assertEquals(0, SharedPreferencesUtil.getLong("downloadId", 0));

        StrictMode.initVmDefaults(init.getApplicationInfo()); // as Android does when it starts the app
        try {
            install.performClick();
        } finally {
            // Put back the lax policy even if the click throws, so the strict defaults do not
            // carry into later tests.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
        Intent open = shadowOf(init).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.android.package-archive", open.getType());
        // With the VM defaults active, the intent must carry a content URI. A file URI would be
        // rejected when the activity starts.
        assertEquals("content", open.getData().getScheme());
        // The content URI ends in the download id that the SDK saved before.
        assertEquals(downloadId, ContentUris.parseId(open.getData()));
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Tapping install also dismisses the progress dialog.
        assertFalse(dialog.isShowing());
    }

    /** The download service's progress, told to observers of the downloads as Android does. */
    private static void progress(Context c, DownloadManager.Request request, int bytes, int status) {
        // The total is fixed at 500 bytes, so the bytes argument reads as a share of 500.
        shadowOf(request).setTotalSize(500);
        shadowOf(request).setBytesSoFar(bytes);
        shadowOf(request).setStatus(status);
        // This is the change notification that the SDK's downloads observer listens for. idle()
        // then runs the UI work it causes.
        c.getContentResolver().notifyChange(GMDownloadManager.CONTENT_URI, null);
        idle();
    }

    @Test
    public void forcedUpdateSaysSoAndOptionalCancelGoesToLoginAndNoNewVersionGoesOn() {
        // A forced "2.0" changes the title and makes the extra tips line VISIBLE.
        StandInServer.setLatestVersion("2.0", true);
        SDKInitActivity forced = loginOpens(SDKInitActivity.class);
        assertEquals("发现强更版本，立即更新", text(forced, "tv_download_tips_title_guaimao"));
        assertEquals(View.VISIBLE, view(forced, "tv_download_tips_tips_guaimao").getVisibility());
        // Its cancel ends in Platform.exitApp(), which ends the process: not run here.

        StandInServer.setLatestVersion("1.0.1", false);
        SDKInitActivity optional = loginOpens(SDKInitActivity.class);
        // Cancelling an optional update stays in the same activity and swaps in the login
        // fragment.
        view(optional, "iv_download_tips_cancel_guaimao").performClick();
        idle();
        assertTrue(shownFragment(optional) instanceof NewLoginFragment);

        // The SDK sends the manifest's "1.0": the same version is no update.
        StandInServer.setLatestVersion("1.0", true);
        // Even with the forced flag set, an equal version starts UserActivity directly rather than
        // the init screen.
        UserActivity login = loginOpens(UserActivity.class);
        assertTrue(shownFragment(login) instanceof NewLoginFragment);
    }

    @Test
    public void bannerShowsThePictureAndATapOpensLoginAndTheLink() {
        String link = StandInServer.baseUrl() + "/page/activity?id=1";
        // In these tests the first flag gives a picture for portrait and the second one for
        // landscape. The third argument is the link a tap opens.
        StandInServer.setBanner(true, false, link);
        SDKInitActivity init = loginOpens(SDKInitActivity.class);
        assertTrue(shownFragment(init) instanceof FirstBannerFragment);
        ImageView banner = view(init, "iv_first_banner_pic_guaimao");
        // The picture loads after the fragment shows, so its drawable is polled for.
        waitFor(() -> banner.getDrawable() != null);

        // A tap finishes the init screen and starts UserActivity at once. The link's VIEW intent
        // only comes after the looper is advanced.
        banner.performClick();
        assertTrue(init.isFinishing());
        assertEquals(UserActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent open = shadowOf(init).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link, open.getDataString());
    }

    @Test
    public void bannerPictureFollowsTheOrientationAndCloseOpensOnlyLogin() {
        // Landscape with only the portrait picture set leaves the banner empty.
        RuntimeEnvironment.setQualifiers("+land");
        StandInServer.setBanner(true, false, StandInServer.baseUrl() + "/page/activity?id=1");
        SDKInitActivity init = loginOpens(SDKInitActivity.class);
        assertNull(((ImageView) view(init, "iv_first_banner_pic_guaimao")).getDrawable());
        view(init, "rl_first_banner_close_guaimao").performClick();
        assertTrue(init.isFinishing());
        assertEquals(UserActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Unlike a tap on the picture, close starts nothing beyond UserActivity.
        assertNull(shadowOf(init).getNextStartedActivity());

        // The qualifiers are still landscape, so with only the landscape picture set the banner
        // fills.
        StandInServer.setBanner(false, true, "");
        ImageView banner = view(loginOpens(SDKInitActivity.class), "iv_first_banner_pic_guaimao");
        waitFor(() -> banner.getDrawable() != null);
    }
}
