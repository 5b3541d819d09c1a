/*
 * Small static helpers over one private preferences file. The file is opened through the context
 * the Platform singleton holds, so they work only after that context is set.
 */
package com.game.sdk.reconstract.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.sdk.Platform;

/**
 * The SDK's own settings, stored through the context Platform was started with.
 */
public class SharedPreferencesUtil {

    private static SharedPreferences getSP() {
        // Fetched on every call instead of cached.
        return Platform.getInstance().getContext().getSharedPreferences("gm_sdk_settings", Context.MODE_PRIVATE);
    }

    public static void saveBoolean(String key, boolean value) {
        // apply writes to disk in the background, while a read straight after sees the new value.
        getSP().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getSP().getLong(key, defValue);
    }

    public static void saveLong(String key, long value) {
        getSP().edit().putLong(key, value).apply();
    }
}
