/*
 * Third-party sign-in inside a WebView. onCreate reads the provider type and the action from the
 * arguments. onViewCreated loads the server's sign-in page, with type, action and the current
 * session id as query parameters. The WebView client catches the navigation to the callback path
 * and passes its query to onSignInResult. A "user" parameter is parsed as JSON and handed to the
 * login presenter; action 4 asks it to bind instead of log in. Success closes the whole activity.
 */
package com.game.sdk.reconstract.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;

import org.json.JSONObject;

/**
 * QQ (type 1) or Weibo (type 2) sign-in through the server's sign-in page; action 3 logs in,
 * action 4 binds the account to the current user. The page ends on the server's callback address
 * with the user's JSON (or an error), which is handed to the login presenter.
 */
public class ThirdLoginFragment extends UserBaseFragment implements View.OnClickListener {
    private RelativeLayout back_RL;
    private TextView title_TV;
    private WebView login_WV;
    /**
     * Provider from the "type" argument: 1 is QQ, and any other value gets the Weibo title.
     */
    private int type;
    /**
     * 4 means bind to the current account; any other value logs in.
     */
    private int action;
    private LoginPresenter loginPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        action = getArguments().getInt("action");
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_third_login"), null, false);
        back_RL = view.findViewById(getIdByName("third_login_back"));
        title_TV = view.findViewById(getIdByName("third_login_title"));
        login_WV = view.findViewById(getIdByName("third_login_webview"));
        back_RL.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title_TV.setText(type == 1 ? "QQ登录" : "微博登录");
        login_WV.getSettings().setJavaScriptEnabled(true);
        login_WV.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing the callback path counts as the result, whatever its host.
                if (url.contains("/third/callback")) {
                    onSignInResult(Uri.parse(url));
                    // Returning true stops the WebView from loading the callback address itself.
                    return true;
                }
                return false;
            }
        });
        // Keeps the scheme and host of the API URL but replaces its path and drops any query it
        // had. Then it adds type, action and sid, for example type=1, action=3, sid=<current
        // session id>.
        String signInUrl = Uri.parse(Config.getApiUrl()).buildUpon().path("third/login").clearQuery()
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("action", String.valueOf(action))
                .appendQueryParameter("sid", UserModel.getInstance().getSid())
                .build().toString();
        login_WV.loadUrl(signInUrl);
    }

    /**
     * Reads the result from the callback's query string. Without "user", it shows the "error"
     * parameter as a toast and leaves the screen.
     */
    private void onSignInResult(Uri result) {
        String user = result.getQueryParameter("user");
        if (user == null) {
            GlobalUtil.shortToast(result.getQueryParameter("error"));
            onBackPressed();
            return;
        }
        try {
            // Malformed JSON, or any exception from the presenter, shows the retry toast and keeps
            // the screen open.
            loginPresenter.parseThirdUserInfo(new JSONObject(user), action == 4);
        } catch (Exception e) {
            GlobalUtil.shortToast("登录失败，请重试");
        }
    }

    @Override
    public void loginSuccess(boolean isAutoLogin) {
        // Runs the base hook first, then finishes the whole activity rather than popping just this
        // screen.
        super.loginSuccess(isAutoLogin);
        finishActivity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == back_RL.getId()) {
            onBackPressed();
        }
    }
}
