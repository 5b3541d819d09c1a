package com.game.sdk.reconstract.manager;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;

import java.util.HashMap;
import java.util.Map;

public class RegisterManager {

    private Map<String, String> params(String action, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("phone", phone);
        params.put("game_id", Config.getGameId());
        return params;
    }

    /**
     * 获取验证码（注册、绑定手机）
     */
    public void postGetVerifyCode(String phone, HttpRequestCallback callback) {
        HttpProxy.post(params("user.send_code", phone), Object.class, callback);
    }

    /**
     * 获取验证码（忘记密码）
     */
    public void postGetVerifyCodeForForgetPwd(String phone, HttpRequestCallback callback) {
        HttpProxy.post(params("user.send_code_forget", phone), Object.class, callback);
    }

    public void postDoRegister(String phone, String password, String vcode, HttpRequestCallback callback) {
        Map<String, String> params = params("user.register", phone);
        params.put("password", password);
        params.put("vcode", vcode);
        HttpProxy.post(params, User.class, callback);
    }

    public void postDoForgetPassword(String phone, String password, String vcode, HttpRequestCallback callback) {
        Map<String, String> params = params("user.forget_password", phone);
        params.put("password", password);
        params.put("vcode", vcode);
        HttpProxy.post(params, Object.class, callback);
    }

    public void bindPhone(String phone, String password, String vcode, HttpRequestCallback callback) {
        Map<String, String> params = params("user.bind_phone", phone);
        params.put("sid", UserModel.getInstance().getSid());
        params.put("password", password);
        params.put("vcode", vcode);
        HttpProxy.post(params, User.class, callback);
    }
}
