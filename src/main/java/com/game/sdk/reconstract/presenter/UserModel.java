package com.game.sdk.reconstract.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.model.User;

/**
 * Holds the logged-in user in memory; the phone, password, token and nickname are kept in the
 * "userinfo" preferences.
 */
public class UserModel implements IUserModel {
    private static UserModel instance;
    private User user;
    private int userState;

    public static UserModel getInstance() {
        if (instance == null) {
            instance = new UserModel();
        }
        return instance;
    }

    private SharedPreferences getSP(Context context) {
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    private void saveString(Context context, String key, String value) {
        getSP(context).edit().putString(key, value).apply();
    }

    public void setUserBean(User user) {
        this.user = user;
    }

    @Override
    public User getUser() {
        return user;
    }

    public boolean isLogin() {
        return user != null && !TextUtils.isEmpty(user.getSid());
    }

    public void setUserState(int state) {
        this.userState = state;
    }

    public boolean isTrialLogin() {
        return isLogin() && userState == UserPresenter.TRIAL;
    }

    public void logout() {
        user = null;
        userState = 0;
    }

    @Override
    public void clearSP(Context context) {
        getSP(context).edit().clear().apply();
    }

    public String getSid() {
        return user == null ? "" : user.getSid();
    }

    public boolean userNeedBind() {
        return user != null && user.need_bind;
    }

    /**
     * The new-item flags of the current user are reset.
     */
    public void clearUserReadStatus() {
        if (user != null) {
            user.has_new_msg = false;
            user.has_new_giftbox = false;
            user.has_discount = false;
        }
    }

    public String getCoin() {
        return user == null || TextUtils.isEmpty(user.getCoins()) ? "0" : user.getCoins();
    }

    @Override
    public void saveUserCoins(String coins) {
        if (user != null) {
            user.coins = coins;
        }
    }

    @Override
    public String getUserPromotePoint() {
        return user == null || TextUtils.isEmpty(user.getUser_point()) ? "0" : user.getUser_point();
    }

    public void saveUserPromoteCoin(String promoteCoins) {
        if (user != null) {
            user.user_point = promoteCoins;
        }
    }

    public void saveUserPhone(String phone) {
        saveString(Platform.getInstance().getContext(), "phone", phone);
    }

    @Override
    public void saveUserPassword(String password) {
        saveString(Platform.getInstance().getContext(), "password", password);
    }

    @Override
    public String getPhone(Context context) {
        return getSP(context).getString("phone", "");
    }

    @Override
    public String getPassword(Context context) {
        return getSP(context).getString("password", "");
    }

    @Override
    public String getToken() {
        return getSP(Platform.getInstance().getContext()).getString("token", "");
    }

    @Override
    public void saveToken(Context context, String token) {
        saveString(context, "token", token);
    }

    @Override
    public void saveNickName(Context context, String nickName) {
        saveString(context, "nickname", nickName);
    }
}
