package com.game.sdk.reconstract.manager;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.CouponListResultEntity;
import com.game.sdk.reconstract.presenter.UserModel;

import java.util.HashMap;
import java.util.Map;

public class CouponManager {

    /**
     * 当前用户的优惠券
     */
    public void getCouponList(HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "coupon.list");
        params.put("sid", UserModel.getInstance().getSid());
        params.put("game_id", Config.getGameId());
        HttpProxy.get(params, CouponListResultEntity.class, callback);
    }
}
