/*
 * Renders the user-center function panel (gift, activity, account, customer service, logout,
 * switch account, bind) and forwards each tap to a MainContentItemListener set through setJumper.
 * The base-class constructor calls initViews, which inflates the layout by resource name and makes
 * this view the click listener of all seven controls. showTips reads the current user from the
 * UserModel singleton to toggle the gift and activity dots. setData decides whether the bind
 * button shows and which label it carries, and onClick branches on that label, so setData must run
 * before a bind tap does anything.
 */
package com.game.sdk.reconstract.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.MainContentItemListener;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.widget.GMLinearLayout;

public class UserCenterMainFunctionView extends GMLinearLayout implements View.OnClickListener {

    private RelativeLayout gift_RL;
    private RelativeLayout activity_RL;
    private LinearLayout account_LL;
    private DotView giftTips_DV;
    private DotView activityTips_DV;
    private TextView logout_TV;
    private TextView change_TV;
    private TextView bind_TV;
    private LinearLayout cs_LL;
    /**
     * Receiver of all click callbacks; while it is null, onClick ignores every tap.
     */
    private MainContentItemListener jumper;

    public UserCenterMainFunctionView(Context context) {
        super(context);
    }

    public UserCenterMainFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        // Runs inside the GMLinearLayout constructor, before this class's constructor body, and
        // looks views up by resource name through the base-class helpers rather than through
        // compiled R constants.
        contentView = inflate(mContext, getLayoutByName("view_user_center_main_functions"), this);
        gift_RL = findViewById(getIdByName("ll_user_center_main_function_gift"));
        activity_RL = findViewById(getIdByName("ll_user_center_main_function_activity"));
        account_LL = findViewById(getIdByName("ll_user_center_main_function_account"));
        cs_LL = findViewById(getIdByName("ll_user_center_main_function_customer_service"));
        logout_TV = findViewById(getIdByName("tv_user_center_main_function_logout"));
        change_TV = findViewById(getIdByName("tv_user_center_main_function_change"));
        bind_TV = findViewById(getIdByName("tv_user_center_main_function_bind"));
        giftTips_DV = findViewById(getIdByName("dv_user_center_main_function_gift_new_tips"));
        activityTips_DV = findViewById(getIdByName("dv_user_center_function_activity_new_tips"));
        gift_RL.setOnClickListener(this);
        activity_RL.setOnClickListener(this);
        account_LL.setOnClickListener(this);
        cs_LL.setOnClickListener(this);

        logout_TV.setOnClickListener(this);
        change_TV.setOnClickListener(this);
        bind_TV.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {
        if (jumper != null) {
            // Matching is by id, not by view reference, so if two of these views shared an id the
            // earlier branch would always win.
            if (view.getId() == gift_RL.getId()) {
                jumper.onGiftItemClick();
            } else if (view.getId() == activity_RL.getId()) {
                jumper.onActivityItemClick();
            } else if (view.getId() == account_LL.getId()) {
                jumper.onAccountItemClick();
            } else if (view.getId() == logout_TV.getId()) {
                jumper.onLogoutClick();
            } else if (view.getId() == change_TV.getId()) {
                jumper.onChangeAccount();
            } else if (view.getId() == cs_LL.getId()) {
                jumper.onCSItemClick();
            } else if (view.getId() == bind_TV.getId()) {
                // The bind action follows the label setData wrote: "绑定账号" (trial login) goes to
                // onBindAccountClick and "绑定手机" goes to onBindPhoneClick. Any other text, such as
                // the layout's own text before setData has run, does nothing.
                if (bind_TV.getText().toString().trim().equals("绑定账号")) {
                    jumper.onBindAccountClick();
                } else if (bind_TV.getText().toString().trim().equals("绑定手机")) {
                    jumper.onBindPhoneClick();
                }
            }
        }
    }

    public void setJumper(MainContentItemListener jumper) {
        this.jumper = jumper;
    }

    /**
     * Needs UserModel to already hold a user; INVISIBLE keeps each dot's space in the layout, so
     * the rows do not shift.
     */
    public void showTips() {
        giftTips_DV.setVisibility(UserModel.getInstance().getUser().hasNewGiftbox() ? VISIBLE : INVISIBLE);
        activityTips_DV.setVisibility(UserModel.getInstance().getUser().has_discount ? VISIBLE : INVISIBLE);
    }

    public void setData() {
        // A trial login that still needs binding shows "绑定账号", a non-trial user who needs binding
        // sees "绑定手机", and a user needing no binding gets the button set to GONE so it takes no
        // space.
        if (UserModel.getInstance().userNeedBind()) {
            bind_TV.setVisibility(VISIBLE);
            bind_TV.setText(UserModel.getInstance().isTrialLogin() ? "绑定账号" : "绑定手机");
        } else {
            bind_TV.setVisibility(GONE);
        }
    }
}
