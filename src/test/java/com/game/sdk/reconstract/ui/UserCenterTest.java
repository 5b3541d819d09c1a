/*
 * Tests the user center in UserActivity, reached either from the game's login view or straight
 * onto the message list. The shared fields user and center are set by open(). open() logs in a
 * guest if no session exists and launches the activity. It then waits until UserModel holds the
 * account info fetched by the center rather than the User that loginGuest returned. Helpers look
 * up views by resource name through Config.getIdByName. They build list rows straight from the
 * adapter, so rows can be read without a layout pass. The tests cover balances, gift codes, the
 * activity browser, messages, customer service, coupons, logout and the red "new" dots on tabs and
 * functions.
 */
package com.game.sdk.reconstract.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.Platform;
import com.game.sdk.SdkTestBase;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.widget.NumberProgressBar;
import com.game.server.StandInServer;

import org.cocos2dx.lua.MyPlatform;
import org.cocos2dx.lua.PlatformHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.atomic.AtomicBoolean;

public class UserCenterTest extends SdkTestBase {
    /**
     * This is the guest from loginGuest. When a test logs in before calling open(), it sets this
     * itself so open() keeps that guest.
     */
    private User user;
    private UserActivity center;

    /** Opens the user center as the game does (a guest logs in first if needed); waits for the account info. */
    private void open(boolean onMessageList) {
        if (!UserModel.getInstance().isLogin()) {
            user = loginGuest();
        }
        if (onMessageList) {
            UserPresenter.showUserCenterActivity(game, true);
        } else {
            Platform.getInstance().showLoginView(game);
        }
        center = launchNext(game, UserActivity.class);
        // The check compares by reference. It ends once the center's account fetch has replaced
        // the User object in UserModel.
        waitFor(() -> UserModel.getInstance().getUser() != user);
    }

    private void click(String id) {
        view(center, id).performClick();
        // Run the main-thread work that the click posted before the test reads the result.
        idle();
    }

    private String text(String id) {
        return ((TextView) view(center, id)).getText().toString();
    }

    private <T extends View> T in(View parent, String id) {
        return parent.findViewById(Config.getIdByName(center, id));
    }

    private int tabDot(String tab) {
        return in(view(center, tab), "dv_user_center_tab_new_tips").getVisibility();
    }

    private ListView filled(String id) {
        // The list may not exist yet, because its fragment has not been shown. It also stays empty
        // until the server's data arrives, so both conditions are polled.
        waitFor(() -> view(center, id) != null && ((ListView) view(center, id)).getCount() > 0);
        return view(center, id);
    }

    private String rowText(ListView list, int position, String id) {
        // getView with no recycled view inflates a fresh row for the position. This works even
        // when the ListView has not laid out any children.
        return ((TextView) in(list.getAdapter().getView(position, null, list), id)).getText().toString();
    }

    /** Opens the gift list and gets the first gift's code; gives the code's view in its dialog. */
    private TextView giftCode() {
        click("ll_user_center_main_function_gift");
        ListView gifts = filled("lv_user_center_gift_list");
        // The get-code button of the first gift asks the server for a code. The dialog fragment
        // tagged "gift_code" appears only after the reply.
        in(gifts.getAdapter().getView(0, null, gifts), "tv_tv_user_center_gift_list_item_get_code").performClick();
        waitFor(() -> center.getFragmentManager().findFragmentByTag("gift_code") != null);
        DialogFragment dialog = (DialogFragment) center.getFragmentManager().findFragmentByTag("gift_code");
        // The code's view lives in the dialog's own window, not the activity's, so it is found
        // from the dialog's decor view.
        return in(dialog.getDialog().getWindow().getDecorView(), "tv_user_center_gift_detail_gift_code");
    }

    private void tapCouponRow() {
        click("ll_user_center_main_function_account");
        ListView list = view(center, "lv_user_center_account_list");
        // Position 2 must be the coupon row. Position and id are both passed as 2 to
        // performItemClick.
        assertEquals("优惠券", rowText(list, 2, "tv_user_center_account_item_name"));
        list.performItemClick(null, 2, 2);
        idle();
    }

    @Test
    public void userCenterShowsTheUserAndTheNewDotsAndHideCloses() {
        open(false);
        assertTrue(shownFragment(center) instanceof UserCenterFragment);
        assertEquals(user.nickname, text("tv_user_info_name_gm"));
        assertEquals("ID: " + user.uid, text("tv_user_info_id_gm"));
        assertEquals("消息", ((TextView) in(view(center, "uctv_user_center_message"), "tv_user_center_tab_name")).getText());
        assertEquals("我的", ((TextView) in(view(center, "uctv_user_center_mine"), "tv_user_center_tab_name")).getText());
        // The avatar is fetched and set later as a bitmap, so the test waits for a BitmapDrawable.
        waitFor(() -> ((ImageView) view(center, "iv_user_info_avatar")).getDrawable() instanceof BitmapDrawable);
        // A new guest has a message not yet fetched, a gift without a code and an activity.
        assertEquals(View.VISIBLE, tabDot("uctv_user_center_message"));
        assertEquals(View.VISIBLE, tabDot("uctv_user_center_mine"));
        assertEquals(View.VISIBLE, view(center, "dv_user_center_main_function_gift_new_tips").getVisibility());
        assertEquals(View.VISIBLE, view(center, "dv_user_center_function_activity_new_tips").getVisibility());
        // Hide finishes the whole activity rather than going back a fragment.
        click("tv_user_info_hide_gm");
        assertTrue(center.isFinishing());
    }

    @Test
    public void accountListShowsTheBalancesAndSeeMoreOpensItsPage() {
        user = loginGuest();
        // Balances are set on the server before open(), so the account info fetched by the center
        // includes them.
        StandInServer.giveCoins(user.uid, 120);
        StandInServer.givePromotePoints(user.uid, 30);
        StandInServer.addCoupon(user.uid, "c1", "满10减2", 10, 2, "2099-12-31");
        open(false);
        click("ll_user_center_main_function_account");
        ListView list = view(center, "lv_user_center_account_list");
        assertEquals("猫币", rowText(list, 0, "tv_user_center_account_item_name"));
        assertEquals("120", rowText(list, 0, "tv_user_center_account_item_num"));
        assertEquals("30", rowText(list, 1, "tv_user_center_account_item_num"));
        // The coupon row shows a count: the one coupon added above gives "1".
        assertEquals("1", rowText(list, 2, "tv_user_center_account_item_num"));
        // See more opens its page outside the SDK by a VIEW intent.
        click("rl_user_center_account_see_more");
        Intent page = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://img.example/0/0122pingtai/", page.getDataString());
    }

    @Test
    public void giftCodeIsShownAndALongPressCopiesIt() {
        open(false);
        TextView code = giftCode();
        assertEquals("新手礼包", rowText(view(center, "lv_user_center_gift_list"), 0, "tv_user_center_gift_list_item_name"));
        // Only the code's length is checked, as the server makes a new code for each request.
        assertEquals(10, code.getText().length());
        // A long press copies the code to the clipboard and confirms with a toast.
        code.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板中~", latestToast());
    }

    @Test
    public void activityPageLoadsAndGoesBackForwardRefreshesAndCloses() {
        open(false);
        click("ll_user_center_main_function_activity");
        ListView activities = filled("lv_user_center_activity_list");
        activities.performItemClick(null, 0, 0);
        idle();
        assertTrue(shownFragment(center) instanceof InnerBrowserFragment);
        WebView web = view(center, "wv_user_center_activity_content");
        ShadowWebView browser = shadowOf(web);
        // The SDK appends the current session's sid to the activity's link before loading it.
        String url = StandInServer.baseUrl() + "/page/activity?id=1&sid=" + UserModel.getInstance().getSid();
        assertEquals(url, browser.getLastLoadedUrl());
        // The WebChromeClient's progress callback is passed straight to the NumberProgressBar.
        browser.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, ((NumberProgressBar) view(center, "npb_user_center_activity_detail_progress")).getProgress());
        browser.pushEntryToHistory(url); // the page, then a link followed on it
        browser.pushEntryToHistory(StandInServer.baseUrl() + "/page/activity?id=2");
        // Back returns the web view to the first entry, the activity page.
        click("ll_user_center_activity_detail_browser_back");
        assertEquals(url, web.getOriginalUrl());
        click("ll_user_center_activity_detail_browser_forward");
        click("ll_user_center_activity_detail_browser_refresh");
        // The shadow only counts forward and reload, so each is checked to have been called
        // exactly once.
        assertEquals(1, browser.getGoForwardInvocations());
        assertEquals(1, browser.getReloadInvocations());
        click("rl_user_center_activity_detail_close");
        assertTrue(center.isFinishing());
    }

    @Test
    public void userCenterOpensOnTheMessageListAndShowsAMessage() {
        StandInServer.addMessage("维护公告", "今晚维护");
        open(true);
        ListView messages = filled("lv_user_center_message_list");
        // The added message is read at row 1, not row 0.
        assertEquals("维护公告", rowText(messages, 1, "tv_user_center_message_item_name"));
        // Tapping the row opens its detail with the title and body sent by the server.
        messages.performItemClick(null, 1, 1);
        idle();
        assertEquals("维护公告", text("tv_user_center_message_detail_title"));
        assertEquals("今晚维护", text("tv_user_center_message_detail_content"));
    }

    @Test
    public void customerServiceShowsTheServersText() {
        StandInServer.setCsText("客服电话：400-000-0000");
        open(false);
        click("ll_user_center_main_function_customer_service");
        // The text is set only when the server replies, so it is polled for.
        waitFor(() -> text("tv_user_center_cs_info_content").equals("客服电话：400-000-0000"));
    }

    @Test
    public void theAccountListsCouponRowOpensTheCouponList() {
        user = loginGuest();
        StandInServer.addCoupon(user.uid, "c1", "满10减2", 10, 2, "2099-12-31");
        open(false);
        tapCouponRow();
        assertTrue(shownFragment(center) instanceof CouponListFragment);
        assertEquals("满10减2", rowText(filled("lv_coupon_list_guaimao"), 0, "tv_adapter_item_coupon_item_name"));
        click("iv_coupon_list_return_guaimao");
        assertTrue(shownFragment(center) instanceof UserCenterFragment);
    }

    @Test
    public void logoutGoesToLoginAndChangeAccountCloses() {
        // With automatic login view on, logging out keeps the activity open and shows the login
        // fragment.
        Platform.getInstance().setShouldShowLoginViewAuto(true);
        open(false);
        click("tv_user_center_main_function_logout");
        // Logout tells the game through its switchAccount() callback.
        assertEquals("switchAccount()", lastGameCall());
        assertFalse(UserModel.getInstance().isLogin());
        assertEquals("注销成功", latestToast());
        assertTrue(shownFragment(center) instanceof NewLoginFragment);

        // With automatic login view off, changing account logs out and closes the center instead.
        Platform.getInstance().setShouldShowLoginViewAuto(false);
        open(false);
        click("tv_user_center_main_function_change");
        // By now MyPlatform.calls holds two calls.
        assertEquals(2, MyPlatform.calls.size());
        assertFalse(UserModel.getInstance().isLogin());
        assertTrue(center.isFinishing());
    }

    @Test
    public void dotsGoOffOnceTheMessagesAndTheGiftCodeAreFetched() {
        open(false);
        // Fetching the gift code should turn off the gift dot checked at the end.
        giftCode();
        click("uctv_user_center_message");
        filled("lv_user_center_message_list");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the account info that came with it
        click("uctv_user_center_message"); // fetched again, now after the list
        // The message dot goes off only on this later fetch, after the list has been read.
        waitFor(() -> tabDot("uctv_user_center_message") == View.GONE);
        assertEquals(View.VISIBLE, tabDot("uctv_user_center_mine")); // an activity still exists
        click("uctv_user_center_mine");
        // The gift dot is made INVISIBLE rather than GONE. The activity dot stays, because no
        // activity was opened.
        assertEquals(View.INVISIBLE, view(center, "dv_user_center_main_function_gift_new_tips").getVisibility());
        assertEquals(View.VISIBLE, view(center, "dv_user_center_function_activity_new_tips").getVisibility());
    }

    @Test
    public void aFailedAccountFetchToastsAndKeepsTheDots() {
        open(false);
        StandInServer.reset(); // the session is no longer known
        click("uctv_user_center_message");
        // Wait until the loading dialog of the failed fetch has closed before reading the toast.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A failed fetch leaves both tab dots as they were.
        assertEquals("请先登录", latestToast());
        assertEquals(View.VISIBLE, tabDot("uctv_user_center_message"));
        assertEquals(View.VISIBLE, tabDot("uctv_user_center_mine"));
    }

    @Test
    public void anEmptyCouponListThenAGameLogoutBehindItClosesOnReturn() {
        open(false);
        AtomicBoolean loaded = new AtomicBoolean();
        // An empty list cannot be waited on with filled(). Instead, an observer is put on the
        // coupon list's adapter when its view is created, and onChanged shows that the server's
        // reply has been applied.
        center.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                ((ListView) in(v, "lv_coupon_list_guaimao")).getAdapter().registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        loaded.set(true);
                    }
                });
            }
        }, false);
        tapCouponRow();
        waitFor(loaded::get);
        assertEquals(0, ((ListView) view(center, "lv_coupon_list_guaimao")).getCount());
        // The game logs out while the coupon list is showing. The return button then finds no
        // session, shows a toast and closes the center.
        PlatformHelper.getInstance().logout();
        idle();
        click("iv_coupon_list_return_guaimao");
        assertEquals("亲，您还没登录呢~", latestToast());
        assertTrue(center.isFinishing());
    }
}
