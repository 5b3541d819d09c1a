/*
 * User-center screen that shows the current user's info and main content and routes from them to
 * other screens. onCreate builds a UserCenterPresenter and reads whether to open at the message
 * list. onViewCreated passes the user, that flag and this fragment, as navigator, to the child
 * views, then asks UserPresenter for the user. Every onResume and every message-tab click asks the
 * presenter for account info, which comes back in onLoadAccountInfoResult. The goTo methods
 * replace this screen through redirectFragment, and a coupon-list broadcast takes the same route
 * as goToCouponListFragment.
 */
package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.constants.BroadcastConstants;
import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.listeners.FragmentChangeListener;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserCenterPresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.uiinterface.IUserCenterView;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.views.UserCenterMainContentView;
import com.game.sdk.reconstract.views.UserInfoView;

public class UserCenterFragment extends UserBaseFragment implements FragmentChangeListener, IUserCenterView, View.OnClickListener, QuickLoginTipsDialogFragment.QuickLoginDialogButtonClickListener {

    private UserInfoView userInfoView; // 用户信息块
    private UserCenterMainContentView content_UCMCV;

    private UserCenterPresenter presenter;
    private RelativeLayout whole_RL;
    private LinearLayout mainContent_LL;
    private boolean isShowMsgList = false; // 是否定位在消息头部位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new UserCenterPresenter(this);
        // The arguments must be set before this runs, and UserActivity.showUserCenterView supplies
        // them; a missing key reads as false.
        isShowMsgList = getArguments().getBoolean(BundleConstants.DATA_FOR_USER_ACTIVITY_VIEW_TYPE_USER_CENTER_IS_MSG_LIST) ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_user_center_guaimao"), null, false);
        userInfoView = view.findViewById(getIdByName("uiv_user_center_user_info"));
        content_UCMCV = view.findViewById(getIdByName("ucmcv_user_center_main_container"));
        whole_RL = view.findViewById(getIdByName("rl_user_center_whole"));
        mainContent_LL = view.findViewById(getIdByName("ll_user_center_main_content"));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userInfoView.setData(UserModel.getInstance().getUser());
        // Both child views get this fragment, so their navigation requests reach the goTo methods
        // below.
        content_UCMCV.setFragmentJumper(this);
        content_UCMCV.setMsgList(isShowMsgList);
        userInfoView.setFragmentChangeListener(this);
        whole_RL.setOnClickListener(this);
        mainContent_LL.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // 用户信息
        UserPresenter.getUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment becomes visible again after being hidden; a logged-out user gets
        // a toast and is handed to goToLogin.
        if(!hidden) { // onShow
            if(!UserPresenter.isLogin()) {
                GlobalUtil.shortToast("亲，您还没登录呢~");
                goToLogin();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter != null) {
            // Account info is fetched again on every resume, so the content is refreshed each time
            // the screen comes back to the foreground.
            presenter.getUserAccountInfo();
        }
    }

    @Override
    public void goToActivityListFragment() {
        goToActivityList();
    }

    @Override
    public void goToActivityDetailFragment() {

    }

    @Override
    public void closeUserCenter() {
        getActivity().finish();
    }

    @Override
    public void goToLogin() {
        // The platform flag decides between replacing this screen with the login fragment and
        // closing the activity.
        if(Platform.getInstance().isShouldShowLoginView()) {
            NewLoginFragment loginFragment = NewLoginFragment.getFragmentByName(baseActivity, NewLoginFragment.class);
            redirectFragment(loginFragment);
        } else {
            // 不需要显示登录界面时直接关闭
            finishActivity();
        }
    }

    @Override
    public void goToBindPhone() {
        RegisterOrBindFragment bindFragment = RegisterOrBindFragment.getFragmentByName(baseActivity, RegisterOrBindFragment.class);
        Bundle bundle = new Bundle();
        // The key and type must match what RegisterOrBindFragment reads.
        bundle.putInt(BundleConstants.DATA_FOR_REGISTER_TYPE_REGISTER, RegisterOrBindFragment.VIEW_TYPE_BIND);
        bindFragment.setArguments(bundle);
        redirectFragment(bindFragment);
    }

    @Override
    public void goToChooseBindTypeFragment() {
        BindTypeChooseFragment bindTypeChooseFragment = BindTypeChooseFragment.getFragmentByName(baseActivity, BindTypeChooseFragment.class);
        redirectFragment(bindTypeChooseFragment);
    }

    @Override
    public void goToCouponListFragment() {
        CouponListFragment couponListFragment = CouponListFragment.getFragmentByName(baseActivity, CouponListFragment.class);
        redirectFragment(couponListFragment);
    }

    @Override
    public void onMessageTabClick() {
        if(presenter != null) {
            presenter.getUserAccountInfo();
        }
    }

    private void goToActivityList() {
        UserCenterActivityListFragment activityFragment = UserCenterActivityListFragment.getFragmentByName(baseActivity, UserCenterActivityListFragment.class);
        redirectFragment(activityFragment);
    }

    @Override
    public void onClick(View v) {
        // A tap on the outer layout closes the activity. The main content has its own listener
        // with an empty branch, so taps on it are handled without closing anything.
        if(v.getId() == whole_RL.getId()) {
            finishActivity();
        } else if(v.getId() == mainContent_LL.getId()) {

        }
    }

    @Override
    public void onLoadAccountInfoResult(boolean isSuccess, User user) {
        // A failed load leaves the content view as it was; only a successful result updates it.
        if(isSuccess) {
            content_UCMCV.setUserInfo(user);
        }
    }

    private void showQuickLoginDialog() {
        QuickLoginTipsDialogFragment tipsDialogFragment = new QuickLoginTipsDialogFragment();
        // This fragment is the dialog's listener: confirm goes to the bind-phone screen, and
        // cancel does nothing.
        tipsDialogFragment.setListener(this);
        tipsDialogFragment.show(getActivity().getFragmentManager(), "quick_tips");
    }

    @Override
    public String[] listReceiveActions() {
        // Only the coupon-list action is listed, and it is the one action that onMessageReceive
        // handles.
        return new String[]{BroadcastConstants.BC_INTENT_GO_TO_COUPON_LIST};
    }

    @Override
    protected void onMessageReceive(String action, Intent intent) {
        super.onMessageReceive(action, intent);
        if(BroadcastConstants.BC_INTENT_GO_TO_COUPON_LIST.equals(action)) {
            goToCouponListFragment();
        }
    }

    @Override
    public void onConfirm() {
        // Confirm in the quick-login tips dialog opens the register form in bind mode.
        goToBindPhone();
    }

    @Override
    public void onCancel() {

    }

}
