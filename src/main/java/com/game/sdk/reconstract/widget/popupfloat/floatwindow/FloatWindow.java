/*
 * Keeps one static instance that adds a small image view as an application-level window in the
 * top-left corner. Tapping the icon opens the user center from the stored context, which must be
 * an Activity. destroy removes the view if it was added and drops the instance, so the next
 * getInstance builds a new one with a fresh context.
 */
package com.game.sdk.reconstract.widget.popupfloat.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.presenter.UserPresenter;

/**
 * A floating icon over the game's activity; a tap opens the user center.
 */
public class FloatWindow {
    private static FloatWindow instance;
    private Context mContext;
    private WindowManager windowManager;
    private ImageView icon_IV;
    private boolean isShowing = false;

    private FloatWindow(Context context) {
        this.mContext = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The context is only used on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static FloatWindow getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindow(context);
        }
        return instance;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void show() {
        icon_IV = new ImageView(mContext);
        icon_IV.setImageResource(Config.getDrawableByName(mContext, "ic_float_icon_normal"));
        icon_IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPresenter.showUserCenterActivity((Activity) mContext);
            }
        });
        // Not focusable, so key input and focus stay with the game's own window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(icon_IV, params);
        isShowing = true;
    }

    public static void destroy() {
        if (instance != null && instance.isShowing) {
            instance.windowManager.removeView(instance.icon_IV);
        }
        // Cleared even when nothing was shown.
        instance = null;
    }
}
