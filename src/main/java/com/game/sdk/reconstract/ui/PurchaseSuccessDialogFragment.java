/*
 * Non-cancelable dialog shown after a successful purchase. Its arguments give the pay type and a
 * balance string. Type 1 hides the balance line, type 3 labels the balance with the points unit,
 * and every other type uses the coin unit. Tapping anywhere on the view dismisses it and then
 * calls the optional listener.
 */
package com.game.sdk.reconstract.ui;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.constants.BundleConstants;

/**
 * Tells the purchase went through. Type 1 (Alipay/WeChat) shows no balance; type 2 shows the coins
 * left and type 3 the points left. A tap confirms.
 */
public class PurchaseSuccessDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Optional. When it is null, a tap only dismisses the dialog.
     */
    private PurchaseSuccessDialogListener listener;

    public void setListener(PurchaseSuccessDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the window background transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches do not close the dialog. The tap in onClick is the only
        // way out, so the listener always gets its confirm call.
        setCancelable(false);
        View view = inflater.inflate(Config.getLayoutByName(getActivity(), "dialog_purchase_success_guaimao"), null, false);
        LinearLayout balanceTips_LL = view.findViewById(Config.getIdByName(getActivity(), "ll_purchase_success_dialog_balance_tips_guaimao"));
        TextView balance_TV = view.findViewById(Config.getIdByName(getActivity(), "tv_purchase_success_dialog_balance_guaimao"));
        TextView unit_TV = view.findViewById(Config.getIdByName(getActivity(), "tv_purchase_success_dialog_unit_guaimao"));

        // A missing type reads as 0. That shows the balance line with the coin unit, the same as
        // type 2.
        int type = getArguments().getInt(BundleConstants.DATA_FOR_PURCHASE_SUCCESS_TYPE);
        balanceTips_LL.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        balance_TV.setText(getArguments().getString(BundleConstants.DATA_FOR_PURCHASE_SUCCESS_BALANCE));
        // For example, type 3 with balance "120" shows 120 in points, while type 2 shows 120 in
        // coins.
        unit_TV.setText(type == 3 ? "点券" : "猫币");
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before calling the listener, so the listener can move to another screen
        // without this dialog still on top.
        dismiss();
        if (listener != null) {
            listener.onSuccessConfirm();
        }
    }

    public interface PurchaseSuccessDialogListener {
        void onSuccessConfirm();
    }
}
