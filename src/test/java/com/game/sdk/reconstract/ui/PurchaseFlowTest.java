/*
 * Pays for orders from PlatformHelper.pay, which takes a JSON order, and from Platform.purchase,
 * which takes a Purchase and a callback. It then walks PurchaseActivity through promote points,
 * coins, coupons and the plugin's Alipay and WeChat channels. Balances and coupons are set on
 * StandInServer and pulled in through an account info refresh, and the plugin records the request
 * it was given and can be made to answer. Dialogs are found by fragment tag, and afterDelay moves
 * the main looper clock past the wait before the success dialog appears.
 */
package com.game.sdk.reconstract.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.Platform;
import com.game.sdk.SdkTestBase;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.PurchaseCallback;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserCenterPresenter;
import com.game.sdk.reconstract.uiinterface.IUserCenterView;
import com.game.server.StandInServer;
import com.ipaynow.plugin.api.IpaynowPlugin;

import org.cocos2dx.lua.MyPlatform;
import org.cocos2dx.lua.PlatformHelper;
import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Paying from PlatformHelper.pay through each channel, against the stand-in server and plugin. */
public class PurchaseFlowTest extends SdkTestBase {
    /**
     * What the game is told once a payment through PlatformHelper succeeds.
     */
    private static final String SUCCESS = "PlatformOnPayEnd(success)";

    /**
     * Money is in the price units shown on screen: 100 displays as 100.0 and is sent to the plugin
     * as 10000.
     */
    private static JSONObject order(int money) throws Exception {
        return new JSONObject().put("product_name", "月卡").put("order_id", "G-1").put("server_id", "s1")
                .put("order_money", money).put("user_id", 7);
    }

    private PurchaseActivity pay(int money) throws Exception {
        // PlatformHelper.pay starts PurchaseActivity from the game, and launchNext builds it from
        // that intent.
        PlatformHelper.getInstance().pay(order(money));
        return launchNext(game, PurchaseActivity.class);
    }

    /** Pays through Platform.purchase, as a game with its own callback does; the callback's calls go to {@code told}. */
    private PurchaseActivity pay(String product, int coins, List<String> told) {
        Purchase purchase = new Purchase();
        purchase.setProductName(product);
        purchase.setCoins(coins);
        purchase.setServerid("s1");
        purchase.setRoleid("7");
        purchase.setDeveloperInfo("G-2");
        Platform.getInstance().purchase(game, purchase, new PurchaseCallback() {
            public void onSuccess(String orderId, Purchase bought) {
                // Records the product name from the Purchase the SDK hands back, or null.
                told.add("success " + (bought == null ? null : bought.getProductName()));
            }

            public void onFail(String errorMsg) {
                told.add("fail " + errorMsg);
            }

            public void onCancel() {
                told.add("cancel");
            }
        });
        return launchNext(game, PurchaseActivity.class);
    }

    /** Gives the balance on the server; the client learns it through the account info refresh. */
    private static void giveBalance(User user, double coins, double points) {
        // Coins and points are set on the server only; the client sees them after the refresh
        // below.
        StandInServer.giveCoins(user.getUid(), coins);
        StandInServer.givePromotePoints(user.getUid(), points);
        AtomicBoolean done = new AtomicBoolean();
        new UserCenterPresenter(new IUserCenterView() {
            public void showLoading(String loading) {
            }

            public void dismissLoading() {
            }

            public void onLoadAccountInfoResult(boolean isSuccess, User u) {
                done.set(true);
            }
        }).getUserAccountInfo();
        waitFor(done::get);
    }

    private static View root(Activity screen, String tag) {
        Fragment f = screen.getFragmentManager().findFragmentByTag(tag);
        // Returns null when no fragment with that tag is attached, which tests use to check that a
        // dialog is absent.
        return f == null ? null : f.getView();
    }

    private static String text(View root, String id) {
        return ((TextView) root.findViewById(Config.getIdByName(root.getContext(), id))).getText().toString();
    }

    private static void click(View root, String id) {
        root.findViewById(Config.getIdByName(root.getContext(), id)).performClick();
        idle();
    }

    private static void afterDelay() {
        // Advances 800 ms of looper time, enough for the delayed success dialog in these flows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    @Test
    public void payOpensPayInfoAndAMissingKeyStartsNothing() throws Exception {
        loginGuest();
        PurchaseActivity screen = pay(100);
        View page = screen.getWindow().getDecorView();
        assertTrue(shownFragment(screen) instanceof PayInfoFragment);
        assertEquals("月卡", text(page, "tv_pay_info_product_name_guaimao"));
        // With no coupons, the shown price is the order money.
        assertEquals("100.0", text(page, "tv_pay_info_product_price_guaimao"));

        JSONObject missing = order(100);
        missing.remove("order_id");
        // An order without order_id starts no purchase screen.
        PlatformHelper.getInstance().pay(missing);
        idle();
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void promotePointsPayEndsInTheSuccessDialog() throws Exception {
        giveBalance(loginGuest(), 0, 100);
        PurchaseActivity screen = pay(60);
        View page = screen.getWindow().getDecorView();
        // With enough promote points, the point pay screen opens first instead of pay info.
        assertTrue(shownFragment(screen) instanceof PromotePointPayFragment);
        assertEquals("60.0", text(page, "tv_point_pay_fragment_price_guaimao"));
        assertEquals("100", text(page, "tv_point_pay_fragment_balance_guaimao"));

        click(page, "tv_point_pay_fragment_pay_guaimao");
        click(root(screen, "purchaseConfirm"), "tv_purchase_confirm_dialog_confirm");
        waitFor(() -> root(screen, "purchaseSuccess") != null);
        // 100 points minus the 60 price leaves 40.
        assertEquals("40", text(root(screen, "purchaseSuccess"), "tv_purchase_success_dialog_balance_guaimao"));
        assertEquals("点券", text(root(screen, "purchaseSuccess"), "tv_purchase_success_dialog_unit_guaimao"));
        assertEquals(SUCCESS, lastGameCall());
        // Tapping the success dialog ends the purchase screen.
        root(screen, "purchaseSuccess").performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tooFewPointsToastsAndOtherPayOpensPayInfo() throws Exception {
        giveBalance(loginGuest(), 0, 10);
        PurchaseActivity screen = pay(60);
        View page = screen.getWindow().getDecorView();
        click(page, "tv_point_pay_fragment_pay_guaimao");
        click(root(screen, "purchaseConfirm"), "tv_purchase_confirm_dialog_confirm");
        // 10 points cannot cover 60, so the payment fails with a toast and the game is told
        // nothing.
        waitFor(() -> "支付失败~".equals(latestToast()));
        assertNull(root(screen, "purchaseSuccess"));
        assertTrue(MyPlatform.calls.isEmpty());

        // Choosing another pay type switches the same screen to pay info at the full price.
        click(page, "ll_point_pay_fragment_other_pay_type_guaimao");
        assertTrue(shownFragment(screen) instanceof PayInfoFragment);
        assertEquals("60.0", text(page, "tv_pay_info_product_price_guaimao"));
    }

    @Test
    public void payInfoPicksTheBestCouponAndAnotherChoiceMovesThePrice() throws Exception {
        User user = loginGuest();
        StandInServer.addCoupon(user.getUid(), "c1", "满50减10", 50, 10, "2099-12-31");
        StandInServer.addCoupon(user.getUid(), "c2", "满60减20", 60, 20, "2099-12-31");
        PurchaseActivity screen = pay(100);
        View page = screen.getWindow().getDecorView();
        // Of 50-off-10 and 60-off-20, both usable on 100, the larger saving is picked: 100 - 20 =
        // 80.
        waitFor(() -> "80.0".equals(text(page, "tv_pay_info_product_price_guaimao")));
        assertEquals("已优惠20元", text(page, "tv_pay_info_save_cost_guaimao"));

        click(page, "ll_pay_info_save_cost_guaimao");
        ListView list = view(screen, "lv_coupon_select_list_guaimao");
        // Row 0 is the 50-off-10 coupon, so choosing it gives 100 - 10 = 90.
        list.getAdapter().getView(0, null, list).performClick();
        idle();
        assertTrue(shownFragment(screen) instanceof PayInfoFragment);
        assertEquals("90.0", text(page, "tv_pay_info_product_price_guaimao"));
        assertEquals("已优惠10元", text(page, "tv_pay_info_save_cost_guaimao"));
    }

    @Test
    public void bestCouponTiesGoToTheLargerNeedAndANeedEqualToThePriceQualifies() throws Exception {
        User user = loginGuest();
        StandInServer.addCoupon(user.getUid(), "a", "满50减10", 50, 10, "2099-12-31");
        StandInServer.addCoupon(user.getUid(), "b", "满100减10", 100, 10, "2099-12-31");
        StandInServer.addCoupon(user.getUid(), "c", "满120减30", 120, 30, "2099-12-31");
        PurchaseActivity screen = pay(100);
        View page = screen.getWindow().getDecorView();
        // a and b both take 10 off and c is out of reach, so the price is 90 whichever side of the
        // tie is picked; the list shows which one was.
        waitFor(() -> "90.0".equals(text(page, "tv_pay_info_product_price_guaimao")));

        click(page, "ll_pay_info_save_cost_guaimao");
        ListView list = view(screen, "lv_coupon_select_list_guaimao");
        assertEquals(3, list.getAdapter().getCount()); // a, b and "no coupon": c needs more than the price
        View b = list.getAdapter().getView(1, null, list);
        assertEquals("满100元使用", text(b, "tv_adapter_item_coupon_condition_tips"));
        // b, needing exactly 100, is the one marked as selected, so ties go to the larger need.
        assertEquals(View.VISIBLE, b.findViewById(Config.getIdByName(screen, "iv_adapter_item_coupon_item_selected")).getVisibility());

        // The last row drops the coupon and restores the full price.
        list.getAdapter().getView(2, null, list).performClick();
        idle();
        assertEquals("100.0", text(page, "tv_pay_info_product_price_guaimao"));
    }

    @Test
    public void coinPayWithTheBalanceEqualToThePriceSucceeds() throws Exception {
        giveBalance(loginGuest(), 100, 0);
        PurchaseActivity screen = pay(100);
        View page = screen.getWindow().getDecorView();
        // A balance of 100 against a price of 100 counts as enough.
        assertEquals("余额充足，可以支付", text(view(screen, "piv_pay_info_channel_item_coin_guaimao"), "tv_pay_info_channel_item_coin_tips"));

        click(page, "piv_pay_info_channel_item_coin_guaimao");
        click(root(screen, "purchaseConfirm"), "tv_purchase_confirm_dialog_confirm");
        // The game hears of success before the dialog, which appears only after the delay.
        waitFor(() -> SUCCESS.equals(lastGameCall()));
        assertNull(root(screen, "purchaseSuccess"));
        afterDelay();
        // 100 - 100 leaves 0.
        assertEquals("0", text(root(screen, "purchaseSuccess"), "tv_purchase_success_dialog_balance_guaimao"));
        root(screen, "purchaseSuccess").performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tooFewCoinsOpenTheTopUpTips() throws Exception {
        User user = loginGuest();
        giveBalance(user, 99, 0);
        PurchaseActivity screen = pay(100);
        View page = screen.getWindow().getDecorView();
        assertEquals("余额不足", text(view(screen, "piv_pay_info_channel_item_coin_guaimao"), "tv_pay_info_channel_item_coin_tips"));

        click(page, "piv_pay_info_channel_item_coin_guaimao");
        // With 99 coins no confirm dialog opens; a tips dialog opens instead.
        assertNull(root(screen, "purchaseConfirm"));
        click(root(screen, "quick_tips"), "tv_quick_login_dialog_confirm");
        Intent topUp = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, topUp.getAction());
        // Its confirm opens an https top-up page through a view intent whose address ends with the
        // user's sid.
        assertTrue(topUp.getDataString().endsWith("sid=" + user.getSid()));
        assertEquals("https", topUp.getData().getScheme());
    }

    @Test
    public void aCouponBringsTheCoinPriceWithinTheBalanceAndTheGameHearsWhatWasBought() throws Exception {
        User user = loginGuest();
        StandInServer.addCoupon(user.getUid(), "c1", "满50减10", 50, 10, "2099-12-31");
        giveBalance(user, 95, 0);
        List<String> told = new ArrayList<>();
        PurchaseActivity screen = pay("季卡", 100, told);
        View page = screen.getWindow().getDecorView();
        // The 10-off coupon lowers 100 to 90, which the 95 balance covers.
        waitFor(() -> "90.0".equals(text(page, "tv_pay_info_product_price_guaimao")));
        click(page, "piv_pay_info_channel_item_coin_guaimao");
        click(root(screen, "purchaseConfirm"), "tv_purchase_confirm_dialog_confirm");
        waitFor(() -> !told.isEmpty());
        // The callback's success carries the bought product's name.
        assertEquals("success 季卡", told.get(0));

        giveBalance(user, 0, 40);
        // 40 points cover 30, so the point screen opens and its success reaches the same callback.
        PurchaseActivity points = pay("周卡", 30, told);
        click(points.getWindow().getDecorView(), "tv_point_pay_fragment_pay_guaimao");
        click(root(points, "purchaseConfirm"), "tv_purchase_confirm_dialog_confirm");
        waitFor(() -> told.size() == 2);
        assertEquals("success 周卡", told.get(1));
    }

    @Test
    public void alipayHandsTheOrderToThePluginAndItsAnswerReachesTheGame() throws Exception {
        loginGuest();
        PurchaseActivity screen = pay(100);
        View page = screen.getWindow().getDecorView();
        String before = IpaynowPlugin.getInstance().getLastRequest();
        click(page, "piv_pay_info_channel_item_alipay_guaimao");
        // A reference comparison detects that a new request string was handed to the plugin.
        waitFor(() -> IpaynowPlugin.getInstance().getLastRequest() != before);
        String request = IpaynowPlugin.getInstance().getLastRequest();
        // The request carries the product name, 100 × 100 = 10000 as the amount, and channel type
        // 12 for the Alipay item.
        assertTrue(request, request.contains("mhtOrderName=月卡&") && request.contains("mhtOrderAmt=10000&")
                && request.contains("payChannelType=12&"));
        afterDelay();
        assertNull(root(screen, "purchaseSuccess")); // unpaid
        // Until the plugin answers, nothing is shown and the game is told nothing.
        assertTrue(MyPlatform.calls.isEmpty());

        // A plugin answer with code 00 is passed on to the game as success at once.
        IpaynowPlugin.getInstance().answer("00", "", "");
        assertEquals(SUCCESS, lastGameCall());
        afterDelay();
        View success = root(screen, "purchaseSuccess");
        // When paid through the plugin, the success dialog hides the balance tips.
        assertEquals(View.GONE, success.findViewById(Config.getIdByName(screen, "ll_purchase_success_dialog_balance_tips_guaimao")).getVisibility());
    }

    @Test
    public void anUnpaidOrderLeavesTheCouponAndAFailedOrderReachesTheGameButNotThePlugin() throws Exception {
        User user = loginGuest();
        StandInServer.addCoupon(user.getUid(), "c1", "满40减7", 40, 7, "2099-12-31");
        List<String> told = new ArrayList<>();
        PurchaseActivity screen = pay("月卡", 45, told);
        View page = screen.getWindow().getDecorView();
        // 45 meets the coupon's 40, so 7 comes off: 38.
        waitFor(() -> "38.0".equals(text(page, "tv_pay_info_product_price_guaimao")));
        for (String channel : new String[]{"alipay", "wechat"}) { // the unpaid Alipay order keeps no coupon
            String before = IpaynowPlugin.getInstance().getLastRequest();
            click(page, "piv_pay_info_channel_item_" + channel + "_guaimao");
            waitFor(() -> IpaynowPlugin.getInstance().getLastRequest() != before);
            // Both channels send 3800, so leaving the Alipay order unpaid did not use up the
            // coupon.
            assertTrue(IpaynowPlugin.getInstance().getLastRequest().contains("mhtOrderAmt=3800&"));
        }
        // The WeChat item uses channel type 13.
        assertTrue(IpaynowPlugin.getInstance().getLastRequest().contains("payChannelType=13&"));

        StandInServer.reset(); // the session is no longer known
        String wechat = IpaynowPlugin.getInstance().getLastRequest();
        click(page, "piv_pay_info_channel_item_alipay_guaimao");
        waitFor(() -> "请先登录".equals(latestToast()));
        // The same string object means no new request reached the plugin.
        assertTrue(IpaynowPlugin.getInstance().getLastRequest() == wechat);
        // Even after the delay, no success dialog shows.
        afterDelay();
        assertNull(root(screen, "purchaseSuccess"));
        // The callback lists two unpaid failures and then the refused order's login failure, in
        // that order.
        assertEquals(List.of("fail 未支付", "fail 未支付", "fail 请先登录"), told);
    }
}
