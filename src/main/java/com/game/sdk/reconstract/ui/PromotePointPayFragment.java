/*
 * Payment screen for paying with promotion points. It shows the Purchase from its arguments beside
 * the user's point balance and offers cancel, pay, or a switch to PayInfoFragment. Pay opens a
 * confirmation dialog whose confirm button calls NewPurchasePresenter.doPayByPromotePoint.
 * onPaySuccess opens a type 3 success dialog and onPayFailed shows a toast. Both that dialog's
 * confirm button and the cancel button finish the activity.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.presenter.NewPurchasePresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;

public class PromotePointPayFragment extends PurchaseBaseFragment implements View.OnClickListener {

    private TextView productName_TV, price_TV, balance_TV, cancel_TV, confirm_TV;
    private LinearLayout otherPay_LL;

    private NewPurchasePresenter newPurchasePresenter;
    private Purchase purchase;

    private PurchaseConfirmDialogFragment.PurchaseDialogListener listener;
    private PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener successDialogListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Reads the purchase under the literal key "purchase", not the BundleConstants key
            // used when handing it to PayInfoFragment. A missing Bundle or a wrong type is caught
            // and leaves purchase null, in which case onViewCreated skips filling the labels.
            purchase = (Purchase) getArguments().getSerializable("purchase");
        } catch (Exception e) {
            e.printStackTrace();
        }

        newPurchasePresenter = new NewPurchasePresenter(this);

        // Confirmation goes straight to the promote-point payment, while cancel does nothing and
        // leaves this screen open.
        listener = new PurchaseConfirmDialogFragment.PurchaseDialogListener() {
            @Override
            public void onConfirm() {
                newPurchasePresenter.doPayByPromotePoint();

            }

            @Override
            public void onCancel() {

            }
        };

        // Confirming success finishes the activity, the same result as pressing the cancel button.
        successDialogListener = new PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener() {
            @Override
            public void onSuccessConfirm() {
                finishActivity();
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // As in PayInfoFragment, the layout and ids are resolved by name, and the view comes back
        // unattached.
        View view = inflater.inflate(getLayoutByName("fragment_pay_by_promote_coin_guaimao"), null, false);
        productName_TV = view.findViewById(getIdByName("tv_point_pay_fragment_product_name_guaimao"));
        price_TV = view.findViewById(getIdByName("tv_point_pay_fragment_price_guaimao"));
        balance_TV = view.findViewById(getIdByName("tv_point_pay_fragment_balance_guaimao"));

        cancel_TV = view.findViewById(getIdByName("tv_point_pay_fragment_cancel_guaimao"));
        confirm_TV = view.findViewById(getIdByName("tv_point_pay_fragment_pay_guaimao"));

        otherPay_LL = view.findViewById(getIdByName("ll_point_pay_fragment_other_pay_type_guaimao"));

        cancel_TV.setOnClickListener(this);
        confirm_TV.setOnClickListener(this);
        otherPay_LL.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (purchase != null) {
            productName_TV.setText(purchase.getProductName());
            price_TV.setText(String.valueOf(purchase.getCoins()));
            // The balance is the string UserModel stores, shown as it is without any formatting.
            balance_TV.setText(UserModel.getInstance().getUserPromotePoint());
        }
    }

    @Override
    public void onClick(View v) {
        // The three checks are independent ifs, and each compares the clicked id with one bound
        // view's id.
        if (v.getId() == cancel_TV.getId()) {
            finishActivity();
        }

        if (v.getId() == confirm_TV.getId()) {
            showConfirmDialog();
        }

        if (v.getId() == otherPay_LL.getId()) {
            // Switches to the multi-channel payment screen and passes on the same purchase.
            goToPayInfoFragment();
        }

    }

    @Override
    public void onPaySuccess(String orderId, String balance) {
        super.onPaySuccess(orderId, balance);
        // Unlike PayInfoFragment, this screen opens the success dialog at once rather than after a
        // delay.
        showSuccessConfirmDialog(balance);
    }

    @Override
    public void onPayFailed() {
        super.onPayFailed();
        GlobalUtil.shortToast("支付失败~");
    }

    private void goToPayInfoFragment() {
        // The arguments are set before redirectFragment, so PayInfoFragment.onCreate finds the
        // purchase under DATA_FOR_PURCHASE_ENTITY.
        PayInfoFragment payInfoFragment = PayInfoFragment.getFragmentByName(baseActivity, PayInfoFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BundleConstants.DATA_FOR_PURCHASE_ENTITY, purchase);
        payInfoFragment.setArguments(bundle);
        redirectFragment(payInfoFragment);
    }

    @Override
    public Purchase getPurchase() {
        return purchase;
    }

    @Override
    public double getCoins() {
        // Reads purchase directly, so it needs the purchase argument to have been loaded in
        // onCreate.
        return purchase.getCoins();
    }


    private void showConfirmDialog() {
        PurchaseConfirmDialogFragment dialogFragment = new PurchaseConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BundleConstants.DATA_FOR_PURCHASE_ENTITY, purchase);
        // The confirm type is VIEW_TYPE_PROMOTE_POINT, and no coupon deduction is passed because
        // this screen has no coupon handling.
        bundle.putInt(BundleConstants.DATA_FOR_PURCHASE_CONFIRM_TYPE, PurchaseConfirmDialogFragment.VIEW_TYPE_PROMOTE_POINT);
        dialogFragment.setArguments(bundle);
        dialogFragment.setListener(listener);
        dialogFragment.show(getActivity().getFragmentManager(), "purchaseConfirm");
    }

    private void showSuccessConfirmDialog(String balance) {
        PurchaseSuccessDialogFragment successDialogFragment = new PurchaseSuccessDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BundleConstants.DATA_FOR_PURCHASE_ENTITY, purchase);
        // Type 3 marks a point payment, alongside types 1 and 2 set in PayInfoFragment. The
        // balance string from the payment result goes under DATA_FOR_PURCHASE_SUCCESS_BALANCE.
        bundle.putInt(BundleConstants.DATA_FOR_PURCHASE_SUCCESS_TYPE, 3);
        bundle.putString(BundleConstants.DATA_FOR_PURCHASE_SUCCESS_BALANCE, balance);
        successDialogFragment.setArguments(bundle);
        successDialogFragment.setListener(successDialogListener);
        successDialogFragment.show(getActivity().getFragmentManager(), "purchaseSuccess");
    }

}
