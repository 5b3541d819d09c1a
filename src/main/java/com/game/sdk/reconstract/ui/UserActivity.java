/*
 * Full-screen host activity that shows either the login fragment or the user-center fragment,
 * chosen by an intent extra that defaults to login. The user center is shown only when UserModel
 * reports a logged-in user, and it gets the message-list flag from the intent as a fragment
 * argument.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.WindowManager;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.presenter.UserModel;

public class UserActivity extends BaseActivity {

    private int cur_type = -1;
    public static final int LOGIN = 1; // 登录
    public static final int USER_CENTER = 2; // 个人中心
    public static final int USER_CENTER_MESSAGE_LIST = 3; // 个人中心点进消息页面
    private boolean isShowMsgList = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        cur_type = getIntent().getIntExtra(BundleConstants.DATA_FOR_USER_ACTIVITY_VIEW_TYPE, LOGIN);
        if(cur_type == LOGIN) {
            // Any type other than LOGIN while no user is logged in attaches no fragment at all.
            showLoginView();
        } else if(UserModel.getInstance().isLogin()) {
            isShowMsgList = getIntent().getBooleanExtra(BundleConstants.DATA_FOR_USER_ACTIVITY_VIEW_TYPE_USER_CENTER_IS_MSG_LIST, false);
            showUserCenterView();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void showLoginView() {
        NewLoginFragment loginFragment = NewLoginFragment.getFragmentByName(this, NewLoginFragment.class);
        initFragment(loginFragment);
    }

    private void showUserCenterView() {
        UserCenterFragment userCenterFragment = UserCenterFragment.getFragmentByName(this, UserCenterFragment.class);
        // UserCenterFragment reads this flag from its arguments in onCreate, so the bundle must be
        // set before initFragment attaches the fragment.
        Bundle bundle = new Bundle();
        bundle.putBoolean(BundleConstants.DATA_FOR_USER_ACTIVITY_VIEW_TYPE_USER_CENTER_IS_MSG_LIST, isShowMsgList);
        userCenterFragment.setArguments(bundle);
        initFragment(userCenterFragment);
    }
}
