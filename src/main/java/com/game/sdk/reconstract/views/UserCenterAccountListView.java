/*
 * The user-centre account panel, a list with fixed rows for coins, points and coupons plus a "see
 * more" link. The rows are filled from the current UserModel user when the view builds its list.
 * Tapping the coupon row sends a local broadcast asking to open the coupon list, and "see more"
 * opens a fixed web page.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.game.sdk.reconstract.adapter.AccountListAdapter;
import com.game.sdk.reconstract.constants.BroadcastConstants;
import com.game.sdk.reconstract.listeners.MainContentItemListener;
import com.game.sdk.reconstract.model.AccountItemEntity;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.LocalBroadcasts;
import com.game.sdk.reconstract.widget.GMLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心账户管理布局
 */
public class UserCenterAccountListView extends GMLinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Stored through setJumper for the owning content view.
	 */
	private MainContentItemListener jumper;

	private RelativeLayout seeMore_RL; // 查看更多
	private ListView accountList_LV; // 账户列表
	/**
	 * Holds the account rows; onItemClick reads entries back from it by position.
	 */
	private AccountListAdapter adapter; // 账户项目列表
	
	public void setJumper(MainContentItemListener jumper) {
		this.jumper = jumper;
	}

	public UserCenterAccountListView(Context context) {
		super(context);
	}

	public UserCenterAccountListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		contentView = inflate(mContext, getLayoutByName("view_user_center_account_list_view"), this);
		accountList_LV = contentView.findViewById(getIdByName("lv_user_center_account_list"));
		seeMore_RL = contentView.findViewById(getIdByName("rl_user_center_account_see_more"));
		seeMore_RL.setOnClickListener(this);
		// The adapter and rows are created here, so the panel has content as soon as its views are
		// inflated.
		initListView();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}
	
	private void initListView() {
		adapter = new AccountListAdapter(mContext);
		accountList_LV.setAdapter(adapter);
		accountList_LV.setOnItemClickListener(this);
		
		// init default data
		initDefaultList();
	}
	
	private void initDefaultList() {
		// The rows are always added in the order coins, points, coupons. Each holds the user's
		// value at build time, so a new instance is needed to show updated numbers.
		List<AccountItemEntity> datas = new ArrayList<AccountItemEntity>();
		
		// add maobi item
		AccountItemEntity maobi = new AccountItemEntity();
		maobi.name = "猫币";
		maobi.num = UserModel.getInstance().getUser().getCoins();
		datas.add(maobi);
		
		// add point item
		AccountItemEntity point = new AccountItemEntity();
		point.name = "积分";
		point.num = UserModel.getInstance().getUser().getUser_point();
		datas.add(point);
				
		// add promote item
		AccountItemEntity promote = new AccountItemEntity();
		promote.name = "优惠券";
		promote.num = UserModel.getInstance().getUser().getPay_coupon_count();
		datas.add(promote);
		
		adapter.setDataItems(datas);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == seeMore_RL.getId()) {
			// Opens the URL without a sid; only "{sid}" placeholders, if any, would be filled.
			GlobalUtil.openUrl(mContext, "http://img.example/0/0122pingtai/");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is matched by its display name, not by its position, and only the coupon row
		// reacts.
		if ("优惠券".equals(adapter.getItem(position).name)) {
			// The request goes out as a local broadcast rather than through the jumper.
			LocalBroadcasts.sendLocalBroadcast(new Intent(BroadcastConstants.BC_INTENT_GO_TO_COUPON_LIST));
		}
	}
}
