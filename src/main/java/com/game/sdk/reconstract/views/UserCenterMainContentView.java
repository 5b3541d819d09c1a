/*
 * The user-centre area below the bar, with a "mine" tab and a "message" tab over a frame that
 * holds one child view at a time. Sub-views (function menu, message list, message detail, gift
 * list, customer service) are mostly created on first use and then reused. Callbacks from those
 * views arrive through MainContentItemListener, and navigation outside this view goes through the
 * FragmentChangeListener. setUserInfo updates the badges on both tabs and on the function menu.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.listeners.FragmentChangeListener;
import com.game.sdk.reconstract.listeners.MainContentItemListener;
import com.game.sdk.reconstract.model.MessageItemEntity;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.GMLinearLayout;

/**
 * 用户中心内容主要包括Bar下面的内容
 * 
 */
public class UserCenterMainContentView extends GMLinearLayout implements MainContentItemListener,View.OnClickListener {
	/**
	 * Each tab shows a default, selected or second-level status through showCertainStatus.
	 */
	private UserCenterTabView message_MCTV; // 消息按钮
	private UserCenterTabView mine_MCTV; // 我的按钮
	private FrameLayout container_FL;// 布局内容容器

	private UserCenterMainFunctionView mineDefaultView; // 我的默认界面
	private UserCenterMessageListView messageListView; // 消息列表界面
	private UserCenterMessageDetailView msgDetailView; // 消息详细
	private UserCenterAccountListView accountListView; // 账户界面
	private UserCenterGiftListView giftListView; // 礼物中心
	private UserCenterCsView csView;
	
	// Fragment关联
	private FragmentChangeListener fragmentJumper;
	
	private User userInfo;
	
	public UserCenterMainContentView(Context context) {
		super(context);
	}

	public UserCenterMainContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isMsgList = false;
	
	@Override
	protected void initViews() {
		contentView = inflate(mContext, getLayoutByName("view_user_center_main_content"), this);
		message_MCTV = contentView.findViewById(getIdByName("uctv_user_center_message"));
		mine_MCTV = contentView.findViewById(getIdByName("uctv_user_center_mine"));
		container_FL = contentView.findViewById(getIdByName("fl_user_center_main_content_container"));
		message_MCTV.setOnClickListener(this);
		mine_MCTV.setOnClickListener(this);
		
		// Created before the click below, so showDefaultView finds it already set up with this
		// view as its jumper.
		mineDefaultView = new UserCenterMainFunctionView(mContext);
		mineDefaultView.setJumper(this);
		
		// The click goes through onClick to showDefaultView, so the mine tab starts out selected.
		// The click listeners must be set first for this to work.
		mine_MCTV.performClick();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A fresh account panel is built on every attach; onAccountItemClick builds another one
		// when it is shown.
		accountListView = new UserCenterAccountListView(mContext);
		accountListView.setJumper(this);
	}

	private void showDefaultView() {
		if (mineDefaultView == null) {
			mineDefaultView = new UserCenterMainFunctionView(mContext);
			mineDefaultView.setJumper(this);
		}
		showCertainView(mineDefaultView);
		message_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_DEFAULT);
		mine_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_SELECTED);
	}
	
	public void showCertainView(View v) {
		// Only one child is kept in the frame. The removed views stay in their fields, so they can
		// be shown again with their state.
		container_FL.removeAllViews();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		container_FL.addView(v, params);
	}

	@Override
	public void accountListItemViewClick(int itemType) {
		// Only item type 1 (coupon list) is handled; other types are ignored.
		switch (itemType) {
		case 1:
			if (fragmentJumper != null) {
				fragmentJumper.goToCouponListFragment();
			}
			break;
		}
	}

	@Override
	public void messageListItemViewClick(int messageId) {
		
	}

	@Override
	public void onGiftItemClick() {
		showGiftListView();
	}

	private void showGiftListView() {
		if (giftListView == null) {
			giftListView = new UserCenterGiftListView(mContext);
		}
		// Both tabs are reset first, then the mine tab is marked as showing a second-level page.
		showUnSelectedTabs();
		mine_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_SECOND_ITEM);
		showCertainView(giftListView);
	}

	@Override
	public void onActivityItemClick() {
		if (fragmentJumper != null) {
			fragmentJumper.goToActivityListFragment();
		}
	}

	@Override
	public void onAccountItemClick() {
		// A new instance each time re-reads the user's coins, points and coupons, because that
		// panel fills its rows only when it is built.
		accountListView = new UserCenterAccountListView(mContext);
		showCertainView(accountListView);
		mine_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_SECOND_ITEM);
	}

	@Override
	public void onLogoutClick() {
		// Logs the account out first; the toast appears only when the platform is set to show the
		// login view.
		UserPresenter.logoutAccount(mContext);
		if(Platform.getInstance().isShouldShowLoginView()) {
			GlobalUtil.shortToast("注销成功");
		}
		if(fragmentJumper != null) {
			fragmentJumper.goToLogin();
		}
	}
	
	@Override
	public void onChangeAccount() {
		// Same logout and return to login as onLogoutClick, without the toast.
		UserPresenter.logoutAccount(mContext);
		if(fragmentJumper != null) {
			fragmentJumper.goToLogin();
		}
	}

	@Override
	public void onBindAccountClick() {
		if (fragmentJumper != null) {
			fragmentJumper.goToChooseBindTypeFragment();
		}
	}

	@Override
	public void onMessageItemClick(MessageItemEntity messageItemEntity) {
		showMessageDetailView(messageItemEntity);
	}

	@Override
	public void onBindPhoneClick() {
		if (fragmentJumper != null) {
			fragmentJumper.goToBindPhone();
		}
	}

	@Override
	public void onCSItemClick() {
		if (csView == null) {
			csView = new UserCenterCsView(mContext);
		}
		showUnSelectedTabs();
		mine_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_SECOND_ITEM);
		showCertainView(csView);
	}

	private void showMessageDetailView(MessageItemEntity msg) {
		if (msgDetailView == null) {
			msgDetailView = new UserCenterMessageDetailView(mContext);
		}
		// The single detail view is reused and refilled for each message.
		msgDetailView.setData(msg);
		showUnSelectedTabs();
		mine_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_DEFAULT);
		// The detail page counts as a second-level page under the message tab.
		message_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_SECOND_ITEM);
		showCertainView(msgDetailView);
	}
	
	private void showUnSelectedTabs() {
		message_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_DEFAULT);
		mine_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_DEFAULT);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == mine_MCTV.getId()) {
			showDefaultView();
		} else if(v.getId() == message_MCTV.getId()) {
			showMessageView();
		}
	}


	private void showMessageView() {
		if (messageListView == null) {
			messageListView = new UserCenterMessageListView(mContext);
		}
		// The jumper is set on every show, not only when the view is created.
		messageListView.setJumper(this);
		showUnSelectedTabs();
		message_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_SELECTED);
		mine_MCTV.showCertainStatus(UserCenterTabView.VIEW_STATUS_TYPE_DEFAULT);
		showCertainView(messageListView);
		
		// Tells the fragment each time the message tab is shown.
		refreshMessageTips();
	}

	private void refreshMessageTips() {
		if(fragmentJumper != null) {
			fragmentJumper.onMessageTabClick();
		}
	}
	
	public void setFragmentJumper(FragmentChangeListener listener) {
		this.fragmentJumper = listener;
	}
	/**
	 * false does nothing; true selects the message tab through the same click path as a user tap.
	 */
	public void setMsgList(boolean msgList) {
		if(msgList) {
			message_MCTV.performClick();
		}
	}

	public void setUserInfo(User auth) {
		this.userInfo = auth;
		// auth must be non-null; the mine badge appears when there is a new gift box or a
		// discount.
		message_MCTV.showNewTips(auth.has_new_msg);
		
		mine_MCTV.showNewTips(auth.has_new_giftbox || auth.has_discount);
		// This relies on mineDefaultView, which initViews creates.
		mineDefaultView.showTips();
		mineDefaultView.setData();
	}
}
