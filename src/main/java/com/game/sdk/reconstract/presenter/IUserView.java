/*
 * Screen contract for the login, register and password-reset flows. The presenter reads phone,
 * password, verification code and nickname from it, and reports toasts, loading state and results
 * back.
 */
package com.game.sdk.reconstract.presenter;

import android.content.Context;

import java.util.Set;

public interface IUserView {

    void showToast(String message);

    Context getContext();

    boolean isVerticalScreen();

    void setHistoryUser(Set<String> historyUser);

    String getPhone();

    String getPassword();

    String getVCode();

    void closeActivity();

    void autoLoginFail();

    void loginSuccess(boolean isAutoLogin);

    void sendCodeResult(boolean success, String errorMsg);

    void resetPwdSuccess(String msg);

    String getNickName();

    void showLoading(String loading);

    void dismissLoading();
}
