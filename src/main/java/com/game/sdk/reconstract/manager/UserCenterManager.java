package com.game.sdk.reconstract.manager;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the user center: account info and the lists it shows.
 */
public class UserCenterManager {

    private static Map<String, String> params(String action) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("sid", UserModel.getInstance().getSid());
        params.put("game_id", Config.getGameId());
        return params;
    }

    public static void requestGetUserInfo(HttpRequestCallback callback) {
        HttpProxy.get(params("user.info"), User.class, callback);
    }

    /**
     * Gift, activity and message lists, and the customer-service text, each mapped to the caller's
     * class.
     */
    public static void requestList(String action, Class<?> resultClass, HttpRequestCallback callback) {
        HttpProxy.get(params(action), resultClass, callback);
    }

    public static void requestGiftCode(String giftId, Class<?> resultClass, HttpRequestCallback callback) {
        Map<String, String> params = params("gift.get_code");
        params.put("gift_id", giftId);
        HttpProxy.post(params, resultClass, callback);
    }
}
