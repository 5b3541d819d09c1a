/*
 * One payment-method row (Alipay, WeChat or coin). Its type comes from a layout attribute looked
 * up by name, and setData(int) fills the icon, name and tagline for that type. For the coin row,
 * setData(double) also shows the user's coin balance and whether it covers a given cost.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.widget.GMLinearLayout;

public class PayChannelItemView extends GMLinearLayout{
	
	/**
	 * These values are matched against the viewType read from the layout attribute.
	 */
	public static final int PAY_ITEM_VIEW_TYPE_ALIPAY = 1;
	public static final int PAY_ITEM_VIEW_TYPE_WECHAT = 2;
	public static final int PAY_ITEM_VIEW_TYPE_COIN = 3;
	
	private RelativeLayout whole_RL;//支付方式按钮

	private ImageView icon_IV; // 支付方式图标
	private TextView name_TV; // 支付方式名称
	private TextView tips_TV; // 支付方式提示

	// only for coin pay use
	private TextView balance_TV;
	private TextView balanceTips_TV;
	private LinearLayout coinTipsContainer_LL;
	
	/**
	 * Set only by the attribute constructor; the one-argument constructor leaves it 0, so that row
	 * keeps the layout's defaults.
	 */
	private int viewType;

	public PayChannelItemView(Context context) {
		super(context);
	}

	public PayChannelItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// get attris via attrs
		int resIdForViewType = context.getResources().getIdentifier("viewTypeGuaimao", "attr", context.getPackageName());
		TypedArray array = context.obtainStyledAttributes(attrs, new int[] { resIdForViewType });
		int resIdForStyle = context.getResources().getIdentifier("UserCenterTabItemViewType_viewTypeGuaimao", "styleable", context.getPackageName());
		// If the attribute is missing, viewType is 0, which matches no case in setData(int).
		viewType = array.getInt(resIdForStyle, 0);
		// The TypedArray must be recycled once its value is read.
		array.recycle();
		
		// init data
		setData(viewType);
	}
	
	@Override
	protected void initViews() {
		contentView = inflate(mContext, getLayoutByName("view_pay_channel_item_view"), this);
		icon_IV = contentView.findViewById(getIdByName("iv_pay_info_channel_item_icon"));
		name_TV = contentView.findViewById(getIdByName("tv_pay_info_channel_item_name"));
		tips_TV = contentView.findViewById(getIdByName("tv_pay_info_channel_item_tips"));
		whole_RL = contentView.findViewById(getIdByName("rl_pay_channel_item_whole"));
		
		// only use for coin pay showing
		balance_TV = contentView.findViewById(getIdByName("tv_pay_info_channel_item_balance"));
		balanceTips_TV = contentView.findViewById(getIdByName("tv_pay_info_channel_item_coin_tips"));
		coinTipsContainer_LL = contentView.findViewById(getIdByName("ll_pay_info_channel_item_coin_tips_container"));
	}
	
	private void setData(int type) {
		switch (type) {
		case PAY_ITEM_VIEW_TYPE_ALIPAY:
			// Alipay and WeChat hide the coin area with INVISIBLE, so it keeps its space. The coin
			// case leaves it as laid out until setData(double) runs.
			coinTipsContainer_LL.setVisibility(View.INVISIBLE);
			this.icon_IV.setImageDrawable(mContext.getResources().getDrawable(getDrawableByName("ic_pay_info_alipay_guaimao")));
			this.name_TV.setText("支付宝");
			this.tips_TV.setText("亿万用户的选择，安全快捷");
			break;
		case PAY_ITEM_VIEW_TYPE_WECHAT:
			coinTipsContainer_LL.setVisibility(View.INVISIBLE);
			this.icon_IV.setImageDrawable(mContext.getResources().getDrawable(getDrawableByName("ic_pay_info_wechat_guaimao")));
			this.name_TV.setText("微信");
			this.tips_TV.setText("推荐微信5.0以上用户使用");
			break;
		case PAY_ITEM_VIEW_TYPE_COIN:
			this.icon_IV.setImageDrawable(mContext.getResources().getDrawable(getDrawableByName("ic_pay_info_coin_guaimao")));
			this.name_TV.setText("猫币");
			this.tips_TV.setText("聚划算");
			break;
		}
	}
	
	/**
	 * Shows the coin area and compares the cost with the balance parsed from UserModel's coin
	 * string. With a balance of "10", a cost of 6.0 is enough and 12.0 is not. A non-numeric
	 * balance makes parseDouble throw NumberFormatException.
	 */
	public void setData(double cost) {
		coinTipsContainer_LL.setVisibility(View.VISIBLE);
		balance_TV.setText(String.format("余额：%s", UserModel.getInstance().getCoin()));
		if (cost <= Double.parseDouble(UserModel.getInstance().getCoin())) {
			balanceTips_TV.setText("余额充足，可以支付");
			// The sufficient-balance text uses the color_c6 resource, looked up by name.
			balanceTips_TV.setTextColor(mContext.getResources().getColor(getColorByName("color_c6")));
		} else {
			balanceTips_TV.setText("余额不足");
			// The red colour is set here; the other branch restores the layout's grey.
			balanceTips_TV.setTextColor(Color.parseColor("#f0383a"));
		}
	}
}
