package com.game.sdk.reconstract.base;

import android.content.Context;

/**
 * The game id, the server's API address, and resource lookups by name in the context's package.
 */
public class Config {
    private static String gameId = "";
    private static String apiUrl = "";

    public static String getGameId() {
        return gameId;
    }

    public static void setGameId(String id) {
        gameId = id;
    }

    public static String getApiUrl() {
        return apiUrl;
    }

    public static void setApiUrl(String url) {
        apiUrl = url;
    }

    private static int getResByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutByName(Context context, String name) {
        return getResByName(context, name, "layout");
    }

    public static int getIdByName(Context context, String name) {
        return getResByName(context, name, "id");
    }

    public static int getDrawableByName(Context context, String name) {
        return getResByName(context, name, "drawable");
    }

    public static int getStringByName(Context context, String name) {
        return getResByName(context, name, "string");
    }

    public static int getStyleByName(Context context, String name) {
        return getResByName(context, name, "style");
    }

    public static int getAnimByName(Context context, String name) {
        return getResByName(context, name, "anim");
    }
}
