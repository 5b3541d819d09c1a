/*
 * Drives the account screens inside UserActivity by filling fields and clicking views of the
 * fragment on top, with StandInServer answering. Accounts needed beforehand are made through
 * RegisterManager, using the code the server recorded. QQ and Weibo sign-in are finished by asking
 * the server's authorize page for its redirect and passing that to the page's WebViewClient. Each
 * test checks what the game is told, what UserModel keeps, which toast shows and which fragment
 * stays on top.
 */
package com.game.sdk.reconstract.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.SdkTestBase;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.RegisterManager;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.widget.CountDownButton;
import com.game.server.StandInServer;

import org.cocos2dx.lua.MyPlatform;
import org.cocos2dx.lua.PlatformHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Login, fast login, register, forgot password, QQ/Weibo, bind phone, bind-type choice. */
public class LoginScreensTest extends SdkTestBase {
    private static final String PHONE = "13800000001";

    @Test
    public void accountLoginKeepsTheUserAndTellsTheGame() {
        // Registers through the manager, then logs out, so that the login form is what signs in
        // rather than the new account.
        User user = register(PHONE, "secret1");
        UserModel.getInstance().logout();
        UserActivity screen = openLogin();
        login(screen, PHONE, "secret1");
        waitFor(screen::isFinishing);
        // The game hears the new account's uid, and the trailing part of the call is empty here.
        assertEquals("onLoginCallback(1, " + user.getUid() + ", )", lastGameCall());
        assertTrue(UserModel.getInstance().isLogin());
        assertEquals(PHONE, UserModel.getInstance().getPhone(game));
        assertEquals("secret1", UserModel.getInstance().getPassword(game));
    }

    @Test
    public void loginChecksTheFormBeforeSendingAndShowsTheServersError() {
        // the server would take both of these, so only the SDK's own checks stop them
        register("19912345678", "secret1");
        register(PHONE, "12345");
        UserModel.getInstance().logout();
        UserActivity screen = openLogin();
        login(screen, "19912345678", "secret1");
        // Rejected by the SDK's phone format check before any request is sent.
        assertEquals("手机号格式不正确", latestToast());
        login(screen, PHONE, "12345");
        // A five-character password fails the 6-14 length check.
        assertEquals("请输入6-14位密码", latestToast());
        login(screen, PHONE, "wrong-1");
        // A wrong password passes the local checks, so the toast comes from the server's reply and
        // needs waitFor.
        waitFor(() -> "账号或密码错误".equals(latestToast()));
        assertFalse(UserModel.getInstance().isLogin());
        assertTrue(MyPlatform.calls.isEmpty());
        assertTrue(shownFragment(screen) instanceof NewLoginFragment);
    }

    @Test
    public void fastLoginMakesAGuest() {
        UserActivity screen = openLogin();
        // Fast play creates a guest on the server with no form to fill.
        click(screen, "tv_login_new_fast_play_btn_gm");
        waitFor(screen::isFinishing);
        assertEquals("onLoginCallback(1, " + UserModel.getInstance().getUser().getUid() + ", )", lastGameCall());
    }

    @Test
    public void registerSendsACodeCountsDownAndLogsIn() {
        UserActivity screen = openLogin();
        click(screen, "tv_login_new_register");
        assertEquals("注册账号", this.<TextView>in(screen, "tv_register_new_title_gm").getText().toString());
        CountDownButton button = in(screen, "cdb_register_verify_code_send_button");
        fill(screen, PHONE, "secret1", sendCode(screen, PHONE));
        assertFalse(button.isEnabled());
        // The timer's first tick fires at once, with about 60 s left.
        assertEquals("60s后重发", button.getText().toString());
        // Moving the looper clock 60 s lets every tick and onFinish run, which restores the saved
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
        click(screen, "tv_register_confirm_button");
        waitFor(screen::isFinishing);
        assertEquals("onLoginCallback(1, " + UserModel.getInstance().getUser().getUid() + ", )", lastGameCall());
        assertEquals(PHONE, UserModel.getInstance().getPhone(game));
    }

    @Test
    public void forgotPasswordResetsItAndGoesBackToLogin() {
        register(PHONE, "secret1");
        UserModel.getInstance().logout();
        UserActivity screen = openLogin();
        click(screen, "tv_login_new_forget_password");
        assertEquals("重置密码", this.<TextView>in(screen, "tv_register_new_title_gm").getText().toString());
        String code = sendCode(screen, PHONE);
        // A prefixed code is wrong but keeps the phone and password valid, so only the server's
        // code check refuses it.
        fill(screen, PHONE, "secret2", "x" + code);
        click(screen, "tv_register_confirm_button");
        waitFor(() -> "验证码错误".equals(latestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // a refused reset closes its loading
        fill(screen, PHONE, "secret2", code);
        click(screen, "tv_register_confirm_button");
        // A successful reset returns to the login fragment on the same screen.
        waitFor(() -> shownFragment(screen) instanceof NewLoginFragment);
        assertEquals("密码重置成功，请重新登录", latestToast());
        login(screen, PHONE, "secret2");
        waitFor(screen::isFinishing);
        assertTrue(UserModel.getInstance().isLogin());
    }

    @Test
    public void qqSignInLogsInAndWeiboBindsTheAccount() throws Exception {
        signInWithQQ();
        assertEquals("onLoginCallback(1, " + UserModel.getInstance().getUser().getUid() + ", )", lastGameCall());

        UserModel.getInstance().logout();
        UserActivity center = openBindChoice();
        // openBindChoice has logged in a guest, and its uid is what the Weibo binding must keep.
        String uid = UserModel.getInstance().getUser().getUid();
        click(center, "ll_account_bind_type_weibo");
        signIn(center, "weibo-1");
        waitFor(center::isFinishing);
        // Binding adds Weibo to the guest rather than switching to another account.
        assertEquals(uid, UserModel.getInstance().getUser().getUid());
    }

    @Test
    public void bindPhoneFromTheUserCenter() throws Exception {
        signInWithQQ(); // needs binding, and is no trial login
        UserPresenter.showUserCenterActivity(game);
        UserActivity center = launchNext(game, UserActivity.class);
        TextView bind = view(center, "tv_user_center_main_function_bind");
        // The label is set once account info arrives from the server, so the test waits for it.
        waitFor(() -> "绑定手机".contentEquals(bind.getText()));
        bind.performClick();
        idle();
        assertEquals("绑定手机", this.<TextView>in(center, "tv_register_new_title_gm").getText().toString());
        fill(center, PHONE, "secret1", sendCode(center, PHONE));
        click(center, "tv_register_confirm_button");
        waitFor(center::isFinishing);
        assertFalse(UserModel.getInstance().userNeedBind());
        UserPresenter.showUserCenterActivity(game);
        User bound = UserModel.getInstance().getUser();
        UserActivity again = launchNext(game, UserActivity.class);
        // Checked once before the account refresh replaces the user and once after, so both the
        // local and the server state hide the bind button.
        assertEquals(View.GONE, view(again, "tv_user_center_main_function_bind").getVisibility());
        waitFor(() -> UserModel.getInstance().getUser() != bound);
        assertEquals(View.GONE, view(again, "tv_user_center_main_function_bind").getVisibility());
    }

    @Test
    public void bindTypeChoiceOffersEachWay() {
        UserActivity center = openBindChoice();
        String sid = UserModel.getInstance().getSid();
        click(center, "ll_account_bind_type_normal");
        // The normal way opens the phone binding form.
        assertEquals("绑定手机", this.<TextView>in(center, "tv_register_new_title_gm").getText().toString());
        click(center, "rl_close_gm");
        assertTrue(shownFragment(center) instanceof BindTypeChooseFragment);
        click(center, "ll_account_bind_type_qq");
        WebView page = in(center, "third_login_webview");
        // The QQ way loads the third-party login page with the current session id in its query.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/third/login?type=1&action=4&sid=" + sid));
        click(center, "third_login_back");
        click(center, "rl_close_gm");
        // Going back from the web page and then closing leaves the user center on top.
        assertTrue(shownFragment(center) instanceof UserCenterFragment);
    }

    @Test
    public void verifyCodeErrorsAreShown() {
        register(PHONE, "secret1");
        UserModel.getInstance().logout();
        UserActivity screen = openLogin();
        click(screen, "tv_login_new_register");
        type(screen, "et_register_new_user_name_gm", PHONE);
        click(screen, "cdb_register_verify_code_send_button");
        // An already registered number is refused when the code is requested.
        waitFor(() -> "该手机号已注册".equals(latestToast()));
        // A refused send leaves the button enabled, with no countdown.
        assertTrue(in(screen, "cdb_register_verify_code_send_button").isEnabled());
        String code = sendCode(screen, "13800000002");
        fill(screen, "13800000002", "secret1", "");
        click(screen, "tv_register_confirm_button");
        waitFor(() -> "请输入验证码".equals(latestToast()));
        // Uses any six digits that differ from the real code: 000001 when the real one is 000000,
        // and 000000 otherwise.
        type(screen, "et_register_verify_code_gm", code.equals("000000") ? "000001" : "000000");
        click(screen, "tv_register_confirm_button");
        waitFor(() -> "验证码错误".equals(latestToast()));
        assertFalse(UserModel.getInstance().isLogin());
        // Both failures keep the register form on top.
        assertTrue(shownFragment(screen) instanceof RegisterOrBindFragment);
    }

    private UserActivity openLogin() {
        PlatformHelper.getInstance().login();
        // login may start the activity after asynchronous work, so the test peeks, which does not
        // consume the intent, until one exists.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        return launchNext(game, UserActivity.class);
    }

    private void signInWithQQ() throws Exception {
        UserActivity screen = openLogin();
        click(screen, "ll_login_new_third_qq_login_gm");
        signIn(screen, "qq-1");
        waitFor(screen::isFinishing);
    }

    /** A guest's user center once its account info has arrived: the bind button opens the bind-type choice. */
    private UserActivity openBindChoice() {
        UserActivity screen = openLogin();
        // Fast play signs in a guest.
        click(screen, "tv_login_new_fast_play_btn_gm");
        waitFor(screen::isFinishing);
        User guest = UserModel.getInstance().getUser();
        UserPresenter.showUserCenterActivity(game);
        UserActivity center = launchNext(game, UserActivity.class);
        // The user center refreshes account info and replaces the user object; only then does the
        // bind button show its guest label.
        waitFor(() -> UserModel.getInstance().getUser() != guest);
        TextView bind = in(center, "tv_user_center_main_function_bind");
        assertEquals(View.VISIBLE, bind.getVisibility());
        assertEquals("绑定账号", bind.getText().toString());
        click(center, "tv_user_center_main_function_bind");
        assertTrue(shownFragment(center) instanceof BindTypeChooseFragment);
        return center;
    }

    /** What the WebView would do: the user authorizes on the stand-in page, which redirects to the callback. */
    private void signIn(Activity screen, String openid) throws Exception {
        WebView page = in(screen, "third_login_webview");
        // Turns the loaded login URL into the server's authorize URL, keeping its query and adding
        // the chosen openid.
        String url = shadowOf(page).getLastLoadedUrl().replace("/third/login?", "/third/authorize?") + "&openid=" + openid;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the callback URL can be read from the Location header.
        conn.setInstanceFollowRedirects(false);
        String location = conn.getHeaderField("Location");
        conn.disconnect();
        // Hands the callback URL to the page's client as the WebView would on navigation, which
        // lets the SDK finish sign-in.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, location);
        idle();
    }

    private String sendCode(Activity screen, String phone) {
        type(screen, "et_register_new_user_name_gm", phone);
        click(screen, "cdb_register_verify_code_send_button");
        // Waiting for the button to go disabled waits for the server to accept the send, since a
        // refused send leaves it enabled.
        waitFor(() -> !in(screen, "cdb_register_verify_code_send_button").isEnabled());
        assertEquals("验证码发送成功，请注意查收~", latestToast());
        // The code comes from the server's record, as a user would read it from the SMS.
        return StandInServer.lastCode(phone);
    }

    private void fill(Activity screen, String phone, String password, String code) {
        type(screen, "et_register_new_user_name_gm", phone);
        type(screen, "et_register_password_new_gm", password);
        type(screen, "et_register_verify_code_gm", code);
    }

    private void login(Activity screen, String phone, String password) {
        type(screen, "et_login_new_user_name_gm", phone);
        type(screen, "et_login_new_password_gm", password);
        click(screen, "tv_login_new_login_btn_gm");
    }

    private static User register(String phone, String password) {
        RegisterManager manager = new RegisterManager();
        // An empty callback, since only the code the server stores is needed.
        manager.postGetVerifyCode(phone, new HttpRequestCallback());
        waitFor(() -> StandInServer.lastCode(phone) != null);
        AtomicReference<User> user = new AtomicReference<>();
        // Uses the code recorded for that phone; the returned user carries the uid that tests
        // compare against.
        manager.postDoRegister(phone, password, StandInServer.lastCode(phone), new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                user.set((User) data);
            }
        });
        waitFor(() -> user.get() != null);
        return user.get();
    }

    /** A view of the screen shown now (hidden screens below it have views of the same ids). */
    private <T extends View> T in(Activity screen, String id) {
        return shownFragment(screen).getView().findViewById(Config.getIdByName(screen, id));
    }

    private void type(Activity screen, String id, String text) {
        // Sets the text directly, without key events.
        this.<EditText>in(screen, id).setText(text);
    }

    private void click(Activity screen, String id) {
        in(screen, id).performClick();
        // Idles so that work the click posted to the main looper runs before the next check.
        idle();
    }
}
