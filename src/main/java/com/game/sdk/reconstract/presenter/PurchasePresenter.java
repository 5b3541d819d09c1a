package com.game.sdk.reconstract.presenter;

import android.app.Activity;
import android.content.Intent;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.ui.PurchaseActivity;
import com.ipaynow.plugin.api.IpaynowPlugin;

public class PurchasePresenter {

    /**
     * 初始化支付插件
     */
    public static void initNowPay(Activity activity) {
        IpaynowPlugin.getInstance().init(activity);
    }

    /**
     * 打开支付界面
     */
    public static void showPurchaseChannel(Activity activity, Purchase purchase) {
        Intent intent = new Intent(activity, PurchaseActivity.class);
        intent.putExtra(BundleConstants.DATA_FOR_PURCHASE_ENTITY, purchase);
        activity.startActivity(intent);
    }
}
