/*
 * Contract the purchase presenter uses to read the order, balance and chosen coupon id from the
 * screen, and to report loading, coupon and payment results back to it.
 */
package com.game.sdk.reconstract.presenter;

import android.content.Context;

import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.model.Purchase;

import java.util.List;

public interface IPurchaseView {


    Context getContext();

    void showLoading(String loading);

    void dismissLoading();

    void setCoins(int coins);

    /**
     * defaultPickUpCoupon is null when no loaded coupon qualifies.
     */
    void onLoadCouponListResult(List<CouponItemEntity> couponItemEntities, CouponItemEntity defaultPickUpCoupon);

    double getCoins();

    void showToast(String toast);

    String getCouponId();

    Purchase getPurchase();

    void showNotEnoughCoinView();

    void onPaySuccess(String orderId, String balance);

    void onPayFailed();


    void closeActivity();
}
