package com.game.sdk.reconstract.manager;

import android.content.Context;

import com.game.network.HttpProxy;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.BannerResultEntity;
import com.game.sdk.reconstract.model.VersionCheckResultEntity;

import java.util.HashMap;
import java.util.Map;

public class SystemManager {

    /**
     * 检查新版本，发送当前应用的版本号
     */
    public static void getCheckVersion(HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "system.check_version");
        params.put("game_id", Config.getGameId());
        String version = "";
        try {
            Context context = Platform.getInstance().getContext();
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("version", version);
        HttpProxy.get(params, VersionCheckResultEntity.class, callback);
    }

    /**
     * 广告banner
     */
    public static void getBannerInfo(HttpRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "system.banner");
        params.put("game_id", Config.getGameId());
        HttpProxy.get(params, BannerResultEntity.class, callback);
    }
}
