package com.game.sdk.reconstract.manager;

import android.text.TextUtils;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.User;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {

    /**
     * 账号登录
     */
    public static void doPostLogin(String phone, String password, HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "user.login");
        params.put("phone", phone);
        params.put("password", password);
        params.put("game_id", Config.getGameId());
        HttpProxy.post(params, User.class, callback);
    }

    /**
     * 快速游戏（游客登录）
     */
    public static void doPostFastLogin(HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "user.fast_login");
        params.put("game_id", Config.getGameId());
        HttpProxy.post(params, User.class, callback);
    }

    /**
     * QQ/微博登录结果转换为用户
     */
    public static void parseThirdUserInfo(JSONObject jsonObject, HttpRequestCallback callback) {
        User user = new Gson().fromJson(jsonObject.toString(), User.class);
        if (user == null || TextUtils.isEmpty(user.getSid())) {
            callback.onFail("登录失败，请重试");
        } else {
            callback.onSuccess(user);
        }
    }
}
