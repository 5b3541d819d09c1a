/*
 * Shows a modal confirmation for a purchase priced in one of two currencies and reports the user's
 * choice to a listener. onCreate reads the Purchase, a deduction amount and the currency type from
 * the fragment arguments. onCreateView sets up the dialog window and binds the four text views,
 * and onViewCreated then fills the price and product-name lines from those fields. Either button
 * calls the matching listener method, if one was set through setListener, and then closes the
 * dialog.
 */
package com.game.sdk.reconstract.ui;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.model.Purchase;

public class PurchaseConfirmDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView priceTips_TV;
    private TextView productNameTips_TV;
    private TextView confirm_TV;
    private TextView cancel_TV;
    private PurchaseDialogListener listener;

    private Purchase purchase;
    /**
     * Amount subtracted from the purchase's coin price before it is shown; it is 0.0 when the
     * argument is absent.
     */
    private double decut_amount;
    /**
     * Selects the currency wording: only VIEW_TYPE_PROMOTE_POINT gives the point-voucher text, and
     * every other value, including the -1 default, gives the coin text.
     */
    private int cur_type = -1;

    public static final int VIEW_TYPE_COIN = 2; // 使用猫币购买

    public static final int VIEW_TYPE_PROMOTE_POINT = 3; // 使用点券购买

    public void setListener(PurchaseDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while reading the arguments, such as having no argument bundle, is only
        // printed, and the fields keep null, 0.0 and -1.
        try {
            purchase = (Purchase) getArguments().getSerializable(BundleConstants.DATA_FOR_PURCHASE_ENTITY);
            decut_amount = getArguments().getDouble(BundleConstants.DATA_FOR_PURCHASE_CONFIRM_DECUT_AMOUNT, 0.0d);
            cur_type = getArguments().getInt(BundleConstants.DATA_FOR_PURCHASE_CONFIRM_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);//触摸对话框外部
        getDialog().setCancelable(true);//取消对话框
        // Window.setLayout takes pixel sizes, so the width is a fixed 270 px on every screen
        // density, while the height follows the content.
        getDialog().getWindow().setLayout(270, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = inflater.inflate(getLayoutByName("dialog_purchase_confirm_guaimao"), null, false);

        priceTips_TV = view.findViewById(getIdByName("tv_purchase_confirm_dialog_price_tips"));
        productNameTips_TV = view.findViewById(getIdByName("tv_purchase_confirm_dialog_product_name_tips"));
        cancel_TV = view.findViewById(getIdByName("tv_purchase_confirm_dialog_cancel"));
        confirm_TV = view.findViewById(getIdByName("tv_purchase_confirm_dialog_confirm"));

        cancel_TV.setOnClickListener(this);
        confirm_TV.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPriceTips();
    }

    private void setPriceTips() {
        // The price is coins minus the deduction, turned into a double string: 60 coins with a
        // 10.0 deduction gives "50.0".
        String price = String.valueOf(purchase.getCoins() - decut_amount);
        String priceTips = String.format(cur_type == VIEW_TYPE_PROMOTE_POINT ? "您想以%s点券的价格购买" : "您想以%s猫币的价格购买", price);
        SpannableString spannableString = new SpannableString(priceTips); //需要改变的数字
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#f85d5d"));
        // Both templates have the same three characters before %s, so offsets 3 to 3 +
        // price.length() colour just the price; for "50.0" the span is 3..7. Changing a template's
        // prefix means changing these offsets.
        spannableString.setSpan(colorSpan, 3, price.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTips_TV.setText(spannableString);
        // An empty or null product name leaves the second line blank rather than showing the
        // question suffix alone.
        productNameTips_TV.setText(TextUtils.isEmpty(purchase.getProductName()) ? "" : purchase.getProductName() + "吗？");
    }

    public int getLayoutByName(String layoutName) {
        return Config.getLayoutByName(getActivity(), layoutName);
    }

    public int getIdByName(String idName) {
        return Config.getIdByName(getActivity(), idName);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == cancel_TV.getId() && listener != null) {
            listener.onCancel();
        }
        if(v.getId() == confirm_TV.getId() && listener != null) {
            listener.onConfirm();
        }
        // Reached on every click, so the dialog closes even when no listener is set.
        dismiss();
    }


    public interface PurchaseDialogListener {
        void onConfirm();
        void onCancel();
    }

}
