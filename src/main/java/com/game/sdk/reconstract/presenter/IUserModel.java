/*
 * User data contract for saving and reading the token, password, phone, nickname, coins and
 * promote points, and for clearing stored data; some methods need a Context.
 */
package com.game.sdk.reconstract.presenter;

import android.content.Context;

import com.game.sdk.reconstract.model.User;

public interface IUserModel {
    void saveUserPassword(String password);

    String getToken();

    User getUser();

    void saveToken(Context context, String token);

    void saveNickName(Context context, String nickName);

    String getUserPromotePoint();

    String getPhone(Context context);

    String getPassword(Context context);

    void clearSP(Context context);

    void saveUserCoins(String coins);
}
