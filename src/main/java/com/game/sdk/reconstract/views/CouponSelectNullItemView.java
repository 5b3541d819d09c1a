/*
 * The "no coupon" row of the coupon list. setData shows the check mark when its entity is
 * selected. A tap reports the entity to the listener with the flag marking it as the empty choice.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.game.sdk.reconstract.listeners.CouponItemClickListener;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * The "no coupon" row of the coupon choice.
 */
public class CouponSelectNullItemView extends GMLinearLayout implements View.OnClickListener {
    private ImageView selected_IV;
    /**
     * Stored so the click can pass it back. PurchaseCouponListFragment ignores it for this row and
     * sends null.
     */
    private CouponItemEntity entity;
    private CouponItemClickListener listener;

    public CouponSelectNullItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        contentView = inflate(mContext, getLayoutByName("adapter_item_coupon_list_null_item_view"), this);
        selected_IV = contentView.findViewById(getIdByName("iv_adapter_item_coupon_null_item_selected"));
        // The whole row is the click target, not just the check mark.
        contentView.setOnClickListener(this);
    }

    public void setData(CouponItemEntity entity) {
        this.entity = entity;
        // A null entity also hides the check mark.
        selected_IV.setVisibility(entity != null && entity.selected ? View.VISIBLE : View.GONE);
    }

    public void setListener(CouponItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // true marks this as the "no coupon" row.
            listener.onItemClicked(true, entity);
        }
    }
}
