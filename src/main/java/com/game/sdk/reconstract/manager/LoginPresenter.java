/*
 * Drives three login flows for a view: phone and password login, quick login, and login from
 * third-party user info. Each flow sends its request through LoginManager. On success it stores
 * the returned User in the UserModel singleton, fires the global login callback from
 * CallbackManager and tells the view. On failure it shows a short toast with the error message.
 * The view supplies the credentials and shows or hides the loading indicator.
 */
package com.game.sdk.reconstract.manager;

import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.IUserView;
import com.game.sdk.reconstract.presenter.RegisterPresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.utils.GlobalUtil;

import org.json.JSONObject;

public class LoginPresenter {
    IUserView userView;

    public LoginPresenter(IUserView view) {
        this.userView = view;
    }

    /**
     * Both the phone and the password must pass RegisterPresenter's checks. If either fails,
     * nothing is sent and no loading indicator is shown.
     */
    public void login() {
        if (RegisterPresenter.checkPhone(userView.getPhone())) {
            if (RegisterPresenter.checkPassword(userView.getPassword())) {
                userView.showLoading("正在登录");
                LoginManager.doPostLogin(userView.getPhone(), userView.getPassword(), new HttpRequestCallback() {
                    @Override
                    public void onSuccess(Object entity) {
                        super.onSuccess(entity);
                        userView.dismissLoading();
                        User user = (User) entity;
                        // Phone and password are read from the view again when the reply arrives,
                        // so the saved values are whatever the view holds at that moment.
                        UserModel.getInstance().setUserBean(user);
                        UserModel.getInstance().saveUserPhone(userView.getPhone());
                        UserModel.getInstance().saveUserPassword(userView.getPassword());
                        // Here the view is told before the global login callback fires; fastLogin
                        // does it the other way round.
                        userView.loginSuccess(false);
                        CallbackManager.getLoginCallback().loginSuccess(user);
                        userView.closeActivity();
                    }

                    @Override
                    public void onFail(String errMsg) {
                        super.onFail(errMsg);
                        userView.dismissLoading();
                        GlobalUtil.shortToast(errMsg);
                    }
                });
            }
        }
    }

    /**
     * Runs no input checks and saves no credentials. After success the user state is set to TRIAL.
     */
    public void fastLogin() {
        userView.showLoading("正在登录");
        LoginManager.doPostFastLogin(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object entity) {
                super.onSuccess(entity);
                userView.dismissLoading();
                User user = (User) entity;
                UserModel.getInstance().setUserBean(user);
                UserPresenter.setUserState(UserPresenter.TRIAL);
                CallbackManager.getLoginCallback().loginSuccess(user);
                userView.loginSuccess(false);
                userView.closeActivity();
            }

            @Override
            public void onFail(String errMsg) {
                super.onFail(errMsg);
                userView.dismissLoading();
                GlobalUtil.shortToast(errMsg);
            }
        });
    }

    /**
     * A null JSON object is ignored without any message. This path never shows or dismisses a
     * loading indicator.
     */
    public void parseThirdUserInfo(JSONObject jsonObject, boolean isBind) {
        if (jsonObject != null)
            LoginManager.parseThirdUserInfo(jsonObject, new HttpRequestCallback() {
                @Override
                public void onSuccess(Object entity) {
                    super.onSuccess(entity);
                    User user = (User) entity;
                    UserModel.getInstance().setUserBean(user);
                    CallbackManager.getLoginCallback().loginSuccess(user);
                    userView.loginSuccess(false);
                    // The view is closed only for a bind. Otherwise it stays open after a
                    // successful login.
                    if (isBind)
                        userView.closeActivity();
                }

                @Override
                public void onFail(String errMsg) {
                    super.onFail(errMsg);
                    GlobalUtil.shortToast(errMsg);
                }
            });
    }
}
