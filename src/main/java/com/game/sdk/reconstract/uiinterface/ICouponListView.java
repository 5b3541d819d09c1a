/*
 * Callback for a screen that receives a loaded coupon list result.
 */
package com.game.sdk.reconstract.uiinterface;

import com.game.sdk.reconstract.model.CouponListResultEntity;

public interface ICouponListView {
    void onLoadCouponListResult(CouponListResultEntity result);
}
