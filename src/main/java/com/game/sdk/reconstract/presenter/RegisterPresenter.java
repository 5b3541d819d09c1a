/*
 * Runs phone registration, phone binding, password reset and verification-code requests through
 * RegisterManager. It reads phone, password and code from IUserView and reports back through
 * loading state, toasts and view callbacks. A successful registration also stores the returned
 * user and credentials in the UserModel singleton and notifies the login callback registered with
 * CallbackManager, if there is one. The static checkPhone and checkPassword helpers validate input
 * and toast the reason when they reject a value, except for an empty phone.
 */
package com.game.sdk.reconstract.presenter;

import android.text.TextUtils;

import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.RegisterManager;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.uiinterface.IRegisterPresenter;
import com.game.sdk.reconstract.utils.GlobalUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterPresenter implements IRegisterPresenter {

    private IUserView userView;
    private RegisterManager registerManager;

    public RegisterPresenter(IUserView registerView) {
        this.userView = registerView;
        registerManager = new RegisterManager();
    }


    @Override
    public void doBindPhone() {
        userView.showLoading("正在绑定");
        registerManager.bindPhone(userView.getPhone(), userView.getPassword(),
                userView.getVCode(), new HttpRequestCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        userView.dismissLoading();
                        // A null payload still closes the screen, but skips the toast and the
                        // need_bind update.
                        if (data != null) {
                            GlobalUtil.shortToast("绑定成功");
                            UserModel.getInstance().getUser().setNeed_bind(false);
                        }
                        userView.closeActivity();
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        userView.dismissLoading();
                        GlobalUtil.shortToast(msg);
                    }
                });
    }


    @Override
    public void doRegister() {
        userView.showLoading("正在注册");
        // The success callback reads phone and password from the view again, so it saves whatever
        // the fields hold when the response arrives.
        registerManager.postDoRegister(userView.getPhone(), userView.getPassword(),
                userView.getVCode(), new HttpRequestCallback() {


                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        userView.dismissLoading();
                        User loginUser = (User) data;

                        UserModel.getInstance().setUserBean(loginUser);
                        UserModel.getInstance().clearUserReadStatus();

                        UserModel.getInstance().saveUserPhone(userView.getPhone());
                        UserModel.getInstance().saveUserPassword(userView.getPassword());
                        // The login callback is optional. When present, a successful registration
                        // is reported to it through loginSuccess with the new user.
                        if (CallbackManager.getLoginCallback() != null) {
                            CallbackManager.getLoginCallback().loginSuccess(loginUser);
                        }

                        userView.closeActivity();
                        GlobalUtil.shortToast("恭喜恭喜，注册成功了！");

                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        userView.dismissLoading();
                        GlobalUtil.shortToast(msg);
                        // A registration failure reaches the login callback as loginFail.
                        if (CallbackManager.getLoginCallback() != null) {
                            CallbackManager.getLoginCallback().loginFail(msg);
                        }
                    }
                });
    }

    @Override
    public void doForgetPassword() {
        userView.showLoading("正在提交");
        registerManager.postDoForgetPassword(userView.getPhone(), userView.getPassword(),
                userView.getVCode(), new HttpRequestCallback() {


                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        userView.dismissLoading();
                        // An empty message is passed, so the view decides what to show.
                        userView.resetPwdSuccess("");
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        userView.dismissLoading();
                        GlobalUtil.shortToast(msg);
                    }
                });
    }

    @Override
    public void doGetVerifyCode() {
        registerManager.postGetVerifyCode(userView.getPhone(), new HttpRequestCallback() {


            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Only success is reported through sendCodeResult; a failure just toasts.
                userView.sendCodeResult(true, "");
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
            }

        });
    }

    @Override
    public void doGetVerifyCodeForForgetPwd() {
        registerManager.postGetVerifyCodeForForgetPwd(userView.getPhone(), new HttpRequestCallback() {


            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Reports the same way as doGetVerifyCode, but for the forgot-password code
                // request.
                userView.sendCodeResult(true, "");
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
            }

        });
    }


    /**
     * Returns true only for a non-empty phone that fully matches the pattern. That is 13x, 145 or
     * 147, 15x except 154, 176 to 178, or 18x followed by eight digits, or 1700, 1705 or 1709
     * followed by seven digits. Example: 13812345678 passes, while 15412345678 fails and toasts.
     * An empty or null value returns false with no toast.
     */
    public static boolean checkPhone(String phone) {
        boolean result = false;
        if (TextUtils.isEmpty(phone)) {
            result = false;
        } else {
            String phoneRegex = "(13\\d|14[57]|15[^4,\\D]|17[678]|18\\d)\\d{8}|170[059]\\d{7}";
            Pattern p = Pattern.compile(phoneRegex);
            Matcher m = p.matcher(phone);
            if (!m.matches()) {
                GlobalUtil.shortToast("手机号格式不正确");
            }
            result = m.matches();
        }
        return result;
    }

    /**
     * Accepts lengths from 6 to 14 chars inclusive. Empty, null or out-of-range input shows the
     * same hint and returns false. Example: a 5-char value fails, and a 14-char value passes.
     */
    public static boolean checkPassword(String password) {
        boolean result = false;
        if (TextUtils.isEmpty(password)) {
            GlobalUtil.shortToast("请输入6-14位密码");
            result = false;
        } else {
            if (password.length() < 6 || password.length() > 14) {
                GlobalUtil.shortToast("请输入6-14位密码");
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }
}
