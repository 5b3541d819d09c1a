/*
 * A selectable coupon row that shows the deduction, the minimum spend, the expiry date, the name
 * and a selected tick. It also reports clicks, together with the bound coupon, to a
 * CouponItemClickListener.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.CouponItemClickListener;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.widget.GMLinearLayout;

public class CouponItemView extends GMLinearLayout implements View.OnClickListener{
	
	private TextView valueTips_TV, condition_TV, validate_TV, name_TV;
	
	private ImageView selected_IV;
	
	/**
	 * The coupon from the last non-null setData call; it stays null until then and is what clicks
	 * report.
	 */
	private CouponItemEntity entity;
	
	private CouponItemClickListener listener;
	
	public void setListener(CouponItemClickListener listener) {
		this.listener = listener;
	}

	public CouponItemView(Context context) {
		super(context);
	}

	public CouponItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		contentView = inflate(mContext, getLayoutByName("adapter_item_coupon_list_item_for_select_view_guaimao"), this);
		valueTips_TV = contentView.findViewById(getIdByName("tv_adapter_item_coupon_value"));
		condition_TV = contentView.findViewById(getIdByName("tv_adapter_item_coupon_condition_tips"));
		validate_TV = contentView.findViewById(getIdByName("tv_adapter_item_coupon_validate_time"));
		selected_IV = contentView.findViewById(getIdByName("iv_adapter_item_coupon_item_selected"));
		name_TV = contentView.findViewById(getIdByName("tv_adapter_item_coupon_item_name"));
		// The whole inflated row is the click target.
		contentView.setOnClickListener(this);
	}
	
	public void setData(CouponItemEntity entity) {
		// A null entity is ignored and the row keeps its previous content.
		if (entity != null) {
			this.entity = entity;
			valueTips_TV.setText(String.valueOf(entity.deduct_amount));
			// For example, a need_amount of 100 gives "满100元使用".
			condition_TV.setText(String.format("满%s元使用", String.valueOf(entity.need_amount)));
			// An empty or null end_time still shows the surrounding text, as "至  日前".
			validate_TV.setText(String.format("至 %s 日前", TextUtils.isEmpty(entity.end_time) ? "" : entity.end_time));
			selected_IV.setVisibility(entity.selected ? View.VISIBLE : View.GONE);
			name_TV.setText(TextUtils.isEmpty(entity.pay_coupon_name) ? "":entity.pay_coupon_name);
		}
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The first argument is always false here; with no listener set, clicks do nothing.
			listener.onItemClicked(false, entity);
		}
	}

}
