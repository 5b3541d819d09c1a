/*
 * Login screen fragment that inflates a layout found by resource name, sends clicks from six views
 * to one onClick dispatcher, and hands credential login and quick play to a LoginPresenter created
 * in onCreate. The presenter is built with this fragment, whose getPhone and getPassword read the
 * two fields, so onCreateView must bind those fields before a login click can arrive. onResume
 * refills both fields from the values UserModel stores. The register, password-recovery and two
 * third-party entries each swap in another fragment through redirectFragment, with a Bundle of
 * arguments.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.presenter.UserModel;

public class NewLoginFragment extends UserBaseFragment implements View.OnClickListener {

    private EditText username_ET, password_ET;
    private TextView login_TV, fastPlay_TV;
    private TextView register_TV, forgetPassword_TV;
    private LinearLayout qqLogin_LL, weiboLogin_LL;

    /**
     * Created once per fragment instance and used by both the credential login and the quick-play
     * paths; the third-party entries do not go through it.
     */
    private LoginPresenter loginPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, before onCreateView runs, so it already exists when the first click
        // can reach loginGame or fastLogin.
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and ids are looked up by name at runtime. Because the root is null, the
        // attach flag has no effect and the inflated view comes back unattached for the fragment
        // manager to add.
        View view = inflater.inflate(getLayoutByName("fragment_login_new_gm"), null, true);
        username_ET = view.findViewById(getIdByName("et_login_new_user_name_gm"));
        password_ET = view.findViewById(getIdByName("et_login_new_password_gm"));

        login_TV = view.findViewById(getIdByName("tv_login_new_login_btn_gm"));
        fastPlay_TV = view.findViewById(getIdByName("tv_login_new_fast_play_btn_gm"));

        register_TV = view.findViewById(getIdByName("tv_login_new_register"));
        forgetPassword_TV = view.findViewById(getIdByName("tv_login_new_forget_password"));

        qqLogin_LL = view.findViewById(getIdByName("ll_login_new_third_qq_login_gm"));
        weiboLogin_LL = view.findViewById(getIdByName("ll_login_new_third_sina_login_gm"));

        // All six views share this listener, and onClick tells them apart by comparing view ids.
        login_TV.setOnClickListener(this);
        fastPlay_TV.setOnClickListener(this);
        register_TV.setOnClickListener(this);
        forgetPassword_TV.setOnClickListener(this);
        qqLogin_LL.setOnClickListener(this);
        weiboLogin_LL.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs each time the screen resumes, so stored credentials replace whatever the user
        // had typed before leaving.
        if (UserModel.getInstance() != null) {
            String phone = UserModel.getInstance().getPhone(getContext());
            String pwd = UserModel.getInstance().getPassword(getContext());
            // A null or empty stored value sets the field to an empty string, so the field is
            // cleared rather than keeping old text.
            username_ET.setText(TextUtils.isEmpty(phone) ? "" : phone);
            password_ET.setText(TextUtils.isEmpty(pwd) ? "" : pwd);
        }
    }

    @Override
    public void onClick(View v) {
        // The branches are checked in order against the bound views' ids, and the first id that
        // matches decides the action.
        if (v.getId() == login_TV.getId()) {
            loginGame();
        } else if (v.getId() == fastPlay_TV.getId()) {
            fastLogin();
        } else if (v.getId() == register_TV.getId()) {
            //注册
            goToRegister(RegisterOrBindFragment.VIEW_TYPE_REGISTER);
        } else if (v.getId() == forgetPassword_TV.getId()) {
            //找回密码
            goToRegister(RegisterOrBindFragment.VIEW_TYPE_FORGET);
        } else if (v.getId() == qqLogin_LL.getId()) {
            qqLogin();
        } else if (v.getId() == weiboLogin_LL.getId()) {
            weiboLogin();
        }
    }

    /**
     * Register and password recovery both reuse RegisterOrBindFragment. The int stored under
     * DATA_FOR_REGISTER_TYPE_REGISTER carries the mode, and the arguments are set on the instance
     * from getFragmentByName before the redirect.
     */
    private void goToRegister(int type) {
        RegisterOrBindFragment registerFragment = RegisterOrBindFragment.getFragmentByName(baseActivity, RegisterOrBindFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt(BundleConstants.DATA_FOR_REGISTER_TYPE_REGISTER, type);
        registerFragment.setArguments(bundle);
        redirectFragment(registerFragment);
    }

    private void fastLogin() {
        loginPresenter.fastLogin();
    }

    /**
     * Opens ThirdLoginFragment with type 1 and action 3. weiboLogin differs only in using type 2,
     * so the type value alone separates the two third-party entries.
     */
    private void qqLogin() {
        ThirdLoginFragment thirdLoginFragment = ThirdLoginFragment.getFragmentByName(baseActivity, ThirdLoginFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("action", 3);
        thirdLoginFragment.setArguments(bundle);
        redirectFragment(thirdLoginFragment);
    }

    private void weiboLogin() {
        ThirdLoginFragment thirdLoginFragment = ThirdLoginFragment.getFragmentByName(baseActivity, ThirdLoginFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putInt("action", 3);
        thirdLoginFragment.setArguments(bundle);
        redirectFragment(thirdLoginFragment);
    }

    private void loginGame() {
        loginPresenter.login();
    }

    /**
     * Overrides the base accessor with the trimmed field text, so " abc " is returned as "abc".
     */
    @Override
    public String getPhone() {
        return username_ET.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Trimmed like the phone, so leading and trailing spaces typed into a password are dropped
        // before use.
        return password_ET.getText().toString().trim();
    }

    @Override
    public void loginSuccess(boolean isRegister) {
        super.loginSuccess(isRegister);


    }
}
