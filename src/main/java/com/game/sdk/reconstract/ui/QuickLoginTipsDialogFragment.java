/*
 * Shows a two-button tips dialog with no dynamic text and passes the user's choice to a
 * QuickLoginDialogButtonClickListener. onCreateView gives the dialog a transparent window of fixed
 * width that outside touches do not cancel, inflates the layout by name and wires both buttons.
 * onClick notifies the listener and then dismisses. setListener has to be called before a button
 * is pressed, or a click only closes the dialog.
 */
package com.game.sdk.reconstract.ui;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.model.Purchase;

public class QuickLoginTipsDialogFragment extends DialogFragment implements View.OnClickListener {


    private TextView confirm_TV;
    private TextView cancel_TV;
    private QuickLoginDialogButtonClickListener listener;

    private Purchase purchase;
    private double decut_amount;
    private int cur_type = -1;


    public void setListener(QuickLoginDialogButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);//触摸对话框外部
        getDialog().setCancelable(true);//取消对话框
        // Width is 270 raw pixels, because Window.setLayout takes pixel sizes.
        getDialog().getWindow().setLayout(270, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = inflater.inflate(getLayoutByName("dialog_quick_login_tips_guaimao"), null, false);

        cancel_TV = view.findViewById(getIdByName("tv_quick_login_dialog_cancel"));
        confirm_TV = view.findViewById(getIdByName("tv_quick_login_dialog_confirm"));

        cancel_TV.setOnClickListener(this);
        confirm_TV.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The layout and view ids are looked up by resource name through Config with the hosting
     * activity, so these are called only while the fragment is attached, inside onCreateView.
     */
    public int getLayoutByName(String layoutName) {
        return Config.getLayoutByName(getActivity(), layoutName);
    }

    public int getIdByName(String idName) {
        return Config.getIdByName(getActivity(), idName);
    }

    @Override
    public void onClick(View v) {
        // Each button fires its own callback, and the dialog is dismissed after every click,
        // including when no listener is set.
        if(v.getId() == cancel_TV.getId() && listener != null) {
            listener.onCancel();
        }
        if(v.getId() == confirm_TV.getId() && listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }


    public interface QuickLoginDialogButtonClickListener {
        void onConfirm();
        void onCancel();
    }

}
