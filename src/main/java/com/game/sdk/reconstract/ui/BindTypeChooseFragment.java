/*
 * Offers ways to bind the current account: a close control returns to the user center, one row
 * opens the register screen in bind mode, and two rows open the third-party login screen with
 * different arguments. Each choice builds its target with getFragmentByName, attaches a Bundle
 * when needed and passes it to redirectFragment. All views and click wiring are set up once in
 * onCreateView.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.sdk.reconstract.constants.BundleConstants;

public class BindTypeChooseFragment extends UserBaseFragment implements View.OnClickListener {
    private RelativeLayout close_RL;
    private LinearLayout normal_LL;
    private LinearLayout qq_LL;
    private LinearLayout weibo_LL;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout and view IDs are looked up by resource name at run time, so these names must
        // match the shipped resources. All four views must exist, since each gets a listener
        // straight away.
        View view = inflater.inflate(getLayoutByName("fragment_account_bind_type_choose"), null, false);
        close_RL = view.findViewById(getIdByName("rl_close_gm"));
        normal_LL = view.findViewById(getIdByName("ll_account_bind_type_normal"));
        qq_LL = view.findViewById(getIdByName("ll_account_bind_type_qq"));
        weibo_LL = view.findViewById(getIdByName("ll_account_bind_type_weibo"));

        close_RL.setOnClickListener(this);
        normal_LL.setOnClickListener(this);
        qq_LL.setOnClickListener(this);
        weibo_LL.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing view IDs with the four views found in onCreateView; a click on
        // any other view does nothing.
        if (v.getId() == close_RL.getId()) {
            goToUserCenter();
        } else if (v.getId() == normal_LL.getId()) {
            bindAccount();
        } else if (v.getId() == qq_LL.getId()) {
            qqLogin();
        } else if (v.getId() == weibo_LL.getId()) {
            weiboLogin();
        }
    }

    private void goToUserCenter() {
        UserCenterFragment userCenterFragment = UserCenterFragment.getFragmentByName(baseActivity, UserCenterFragment.class);
        redirectFragment(userCenterFragment);
    }

    private void bindAccount() {
        RegisterOrBindFragment accountRegisterFragment = RegisterOrBindFragment.getFragmentByName(baseActivity, RegisterOrBindFragment.class);
        Bundle bundle = new Bundle();
        // register screen in bind mode
        bundle.putInt(BundleConstants.DATA_FOR_REGISTER_TYPE_REGISTER, RegisterOrBindFragment.VIEW_TYPE_BIND);
        // Arguments are attached before the fragment is handed to redirectFragment, while it is
        // not yet shown.
        accountRegisterFragment.setArguments(bundle);
        redirectFragment(accountRegisterFragment);
    }

    private void qqLogin() {
        ThirdLoginFragment thirdLoginFragment = ThirdLoginFragment.getFragmentByName(baseActivity, ThirdLoginFragment.class);
        Bundle bundle = new Bundle();
        // qqLogin and weiboLogin send the same "action" value 4 and differ only in "type", 1 here
        // and 2 in weiboLogin. The keys are plain string literals, not constants from
        // BundleConstants.
        bundle.putInt("type", 1);
        bundle.putInt("action", 4);
        thirdLoginFragment.setArguments(bundle);
        redirectFragment(thirdLoginFragment);
    }

    private void weiboLogin() {
        ThirdLoginFragment thirdLoginFragment = ThirdLoginFragment.getFragmentByName(baseActivity, ThirdLoginFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putInt("action", 4);
        thirdLoginFragment.setArguments(bundle);
        redirectFragment(thirdLoginFragment);
    }
}
