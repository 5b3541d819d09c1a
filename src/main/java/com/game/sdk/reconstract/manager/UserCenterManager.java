package com.game.sdk.reconstract.manager;

import android.widget.ArrayAdapter;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;

import java.util.HashMap;
import java.util.List;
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
     * The customer-service text, mapped to the caller's class.
     */
    public static void request(String action, Class<?> resultClass, HttpRequestCallback callback) {
        HttpProxy.get(params(action), resultClass, callback);
    }

    /**
     * A list the server sends under "list".
     */
    public static class ListResult<T> {
        public List<T> list;
    }

    /**
     * Loads the gift, activity or message list into the adapter; a failure shows the server's
     * message.
     */
    public static <T> void requestList(String action, Class<? extends ListResult<T>> resultClass, final ArrayAdapter<T> adapter) {
        HttpProxy.get(params(action), resultClass, new HttpRequestCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                adapter.clear();
                if (data != null && ((ListResult<T>) data).list != null) {
                    adapter.addAll(((ListResult<T>) data).list);
                }
            }

            @Override
            public void onFail(String msg) {
                GlobalUtil.shortToast(msg);
            }
        });
    }

    public static void requestGiftCode(String giftId, Class<?> resultClass, HttpRequestCallback callback) {
        Map<String, String> params = params("gift.get_code");
        params.put("gift_id", giftId);
        HttpProxy.post(params, resultClass, callback);
    }
}
