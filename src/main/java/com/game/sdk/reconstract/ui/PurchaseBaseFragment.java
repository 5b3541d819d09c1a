/*
 * Base for the purchase screens. It leaves the purchase and coin amount to each screen and gives
 * empty defaults for the other pay-view callbacks, so a screen overrides only what it uses.
 */
package com.game.sdk.reconstract.ui;

import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.presenter.IPurchaseView;

import java.util.List;

/**
 * Base of the purchase screens; the pay results are hooks for the screens to override.
 */
public abstract class PurchaseBaseFragment extends UserBaseFragment implements IPurchaseView {

    @Override
    public abstract Purchase getPurchase();

    @Override
    public abstract double getCoins();

    @Override
    public void setCoins(int coins) {
    }

    @Override
    public void onLoadCouponListResult(List<CouponItemEntity> couponItemEntities, CouponItemEntity defaultPickUpCoupon) {
    }

    @Override
    public String getCouponId() {
        // "0" is the id that PurchaseCouponListFragment gives its "no coupon" row, so this default
        // means no coupon is chosen.
        return "0";
    }

    @Override
    public void showNotEnoughCoinView() {
    }

    @Override
    public void onPaySuccess(String orderId, String balance) {
    }

    @Override
    public void onPayFailed() {
    }
}
