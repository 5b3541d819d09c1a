/*
 * Serves one form for three flows, chosen by an integer argument: registering an account, binding
 * a phone or resetting a password. onCreate reads the type and builds a RegisterPresenter around
 * this fragment. onCreateView binds the views and calls initEvents to wire the clicks and two text
 * watchers, and onViewCreated sets the title and button text for the type. Clicks on confirm and
 * on the verify-code button go to the presenter according to the type, after local phone and
 * password checks. The presenter reports back through sendCodeResult and resetPwdSuccess.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.presenter.RegisterPresenter;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.widget.CountDownButton;

// also as bind phone or reset password view
public class RegisterOrBindFragment extends UserBaseFragment implements View.OnClickListener {

    private TextView title_TV;
    private EditText phoneNumber_ET;
    private EditText vCode_ET;
    private EditText pwd_ET;
    private TextView confirm_TV;

    private CountDownButton verifyCodeButton_CDB;
    private RegisterPresenter registerPresenter;
    private int cur_type = -1; // 1 注册 2 绑定手机 3 忘记密码
    public static final int VIEW_TYPE_REGISTER = 1; // 注册
    public static final int VIEW_TYPE_BIND = 2; // 绑定手机
    public static final int VIEW_TYPE_FORGET = 3; // 忘记密码
    private ImageView confirmPwdTips_IV;
    private RelativeLayout phoneClear_RL;
    private EditText confirmPwd_ET;
    private RelativeLayout confirmPwdTips_RL;
    private RelativeLayout close_RL;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type comes from the fragment arguments; Bundle.getInt returns 0 when the key is
        // missing, and 0 matches none of the three constants.
        cur_type = getArguments().getInt(BundleConstants.DATA_FOR_REGISTER_TYPE_REGISTER);
        registerPresenter = new RegisterPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_register_new_gm"), null, false);
        title_TV = view.findViewById(getIdByName("tv_register_new_title_gm"));
        phoneNumber_ET = view.findViewById(getIdByName("et_register_new_user_name_gm"));
        pwd_ET = view.findViewById(getIdByName("et_register_password_new_gm"));
        confirmPwd_ET = view.findViewById(getIdByName("et_register_password_confirm_gm"));
        vCode_ET = view.findViewById(getIdByName("et_register_verify_code_gm"));
        confirm_TV = view.findViewById(getIdByName("tv_register_confirm_button"));
        verifyCodeButton_CDB = view.findViewById(getIdByName("cdb_register_verify_code_send_button"));
        confirmPwdTips_IV = view.findViewById(getIdByName("iv_register_confirm_password_tips"));
        phoneClear_RL = view.findViewById(getIdByName("rl_register_phone_number_clear"));
        confirmPwdTips_RL = view.findViewById(getIdByName("rl_register_confirm_password_tips"));
        close_RL = view.findViewById(getIdByName("rl_close_gm"));
        // initEvents must run after every lookup above, because it attaches listeners to those
        // views.
        initEvents();
        return view;
    }
    
    private void initEvents() {
        confirm_TV.setOnClickListener(this);
        verifyCodeButton_CDB.setOnClickListener(this);
        phoneClear_RL.setOnClickListener(this);
        close_RL.setOnClickListener(this);
        phoneNumber_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the phone field holds non-whitespace text, so
                // "  " keeps it hidden.
                phoneClear_RL.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.INVISIBLE : View.VISIBLE);
            }
        });
        confirmPwd_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tips area appears once the confirm field has non-whitespace text. The icon
                // compares both passwords after trimming, so "abc " and "abc" count as a match.
                confirmPwdTips_RL.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.INVISIBLE : View.VISIBLE);
                if(s.toString().trim().equals(pwd_ET.getText().toString().trim())) {
                    confirmPwdTips_IV.setImageDrawable(getResources().getDrawable(getDrawableByName("ic_register_new_gm_repeat_pwd_right")));
                } else {
                    confirmPwdTips_IV.setImageDrawable(getResources().getDrawable(getDrawableByName("ic_register_new_gm_repeat_pwd_error")));
                }
            }
        });
    }

    @Override
    public String getPhone() {
        // Returned as typed, without trimming, and given unchanged to the RegisterPresenter checks
        // before any submit.
        return phoneNumber_ET.getEditableText().toString();
    }

    @Override
    public String getPassword() {
        return pwd_ET.getEditableText().toString();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read again from the same argument key. Any type other than bind or register, including a
        // missing value read as 0, gets the reset-password title and button text.
        cur_type = getArguments().getInt(BundleConstants.DATA_FOR_REGISTER_TYPE_REGISTER);
        if(cur_type == VIEW_TYPE_BIND) {
            title_TV.setText("绑定手机");
            confirm_TV.setText("绑定");
        } else {
            if(cur_type == VIEW_TYPE_REGISTER) {
                title_TV.setText("注册账号");
                confirm_TV.setText("注册");
            } else {
                title_TV.setText("重置密码");
                confirm_TV.setText("确定");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == confirm_TV.getId()) {
            // Only the three known types submit, so an unknown type makes the confirm click do
            // nothing.
            switch (cur_type) {
                case VIEW_TYPE_REGISTER: {
                    registerAccount();
                    break;
                }
                case VIEW_TYPE_BIND: {
                    bindPhone();
                    break;
                }
                case VIEW_TYPE_FORGET: {
                    resetPwd();
                    break;
                }
            }
        } else if(v.getId() == verifyCodeButton_CDB.getId()) {
            // Register and bind share one verify-code request, while the forgot-password flow uses
            // its own presenter call; any other type sends no request.
            if(cur_type == VIEW_TYPE_REGISTER || cur_type == VIEW_TYPE_BIND ) {
                registerPresenter.doGetVerifyCode();
            }
            if(cur_type == VIEW_TYPE_FORGET) {
                registerPresenter.doGetVerifyCodeForForgetPwd();
            }
        } else if(v.getId() == phoneClear_RL.getId()) {
        	phoneNumber_ET.setText("");
        } else if(v.getId() == close_RL.getId()) {
            onBackPressed();
        }
    }

    @Override
    public void sendCodeResult(boolean result, String msg) {
        super.sendCodeResult(result, msg);
        GlobalUtil.shortToast(result ? "验证码发送成功，请注意查收~" : msg);
        if(result) {
            // The click is passed to the CountDownButton's own onClick, with a fresh View built on
            // the base activity, only when the send succeeded; on failure only the message is
            // toasted.
            verifyCodeButton_CDB.onClick(new View(baseActivity));
        }
    }

    private void registerAccount() {
        // Submitting needs both the phone and the password to pass the static RegisterPresenter
        // checks, and no request is made if either fails. resetPwd and bindPhone use the same
        // gate.
        if (RegisterPresenter.checkPhone(getPhone()) && RegisterPresenter.checkPassword(getPassword())) {
            registerPresenter.doRegister();
        }
    }

    private void resetPwd() {
        if (RegisterPresenter.checkPhone(getPhone()) && RegisterPresenter.checkPassword(getPassword())) {
            registerPresenter.doForgetPassword();
        }
    }

    private void bindPhone() {
        if (RegisterPresenter.checkPhone(getPhone()) && RegisterPresenter.checkPassword(getPassword())) {
            registerPresenter.doBindPhone();
        }
    }

    @Override
    public String getVCode() {
        // Unlike the phone and password getters, the code is trimmed, so " 1234 " is returned as
        // "1234".
        return vCode_ET.getEditableText().toString().trim();
    }

    @Override
    public void resetPwdSuccess(String msg) {
        super.resetPwdSuccess(msg);
        GlobalUtil.shortToast("密码重置成功，请重新登录");
        // After a successful reset the form is left through onBackPressed so that the user can log
        // in again.
        onBackPressed();
    }
}
