package com.game.sdk.reconstract.listeners;

import com.game.sdk.reconstract.model.CouponItemEntity;

public interface CouponItemClickListener {
    /**
     * isNullItem is true for the "no coupon" row.
     */
    void onItemClicked(boolean isNullItem, CouponItemEntity entity);
}
