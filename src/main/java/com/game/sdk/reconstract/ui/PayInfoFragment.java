/*
 * Payment screen fragment that shows a Purchase taken from its arguments, loads matching coupons
 * through NewPurchasePresenter and offers three PayChannelItemView channels. Each channel click
 * records cur_pay_type before anything else, because the confirmation listener built in onCreate
 * switches on that field. Coupon state lives in defaultCoupon. onLoadCouponListResult sets it
 * first, and the BC_FOR_PURCHASE_UPDATE_COUPON broadcast replaces it later; the shown price, the
 * coin balance check and getCouponId all read it. After a successful payment, a success dialog
 * appears following a short delay, and its confirm button finishes the activity.
 */
package com.game.sdk.reconstract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.constants.BroadcastConstants;
import com.game.sdk.reconstract.constants.BundleConstants;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.presenter.NewPurchasePresenter;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.views.PayChannelItemView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 支付页面的UI抽象层
 */

public class PayInfoFragment extends PurchaseBaseFragment implements View.OnClickListener, QuickLoginTipsDialogFragment.QuickLoginDialogButtonClickListener {

    private TextView productName_TV, price_TV, coupon_TV;
    private RelativeLayout saveCost_LL;
    /**
     * These are the three channel entries, and a click on any of them stores the matching
     * PAY_ITEM_VIEW_TYPE constant in cur_pay_type.
     */
    private PayChannelItemView alipay_PIV, wechat_PIV, coin_PIV;

    private Purchase purchase;
    private NewPurchasePresenter newPurchasePresenter;

    /**
     * Each non-null presenter result clears and refills this list. It is passed whole to the
     * coupon list screen, and its size alone decides whether the saving row is visible.
     */
    private List<CouponItemEntity> matchConditionCoupons = new ArrayList<>();
    /**
     * defaultCoupon is the coupon in effect for pricing and getCouponId. hasSelectCoupon holds
     * only the last coupon received by broadcast, which may be null.
     */
    private CouponItemEntity defaultCoupon, hasSelectCoupon;

    /**
     * The value -1 means no channel has been chosen yet. The confirm listener's switch does
     * nothing for any value outside the three channel constants.
     */
    private int cur_pay_type = -1;

    private PurchaseConfirmDialogFragment.PurchaseDialogListener listener;
    private PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener successDialogListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before creation, with the purchase stored under
        // DATA_FOR_PURCHASE_ENTITY; if there are no arguments at all, this line throws.
        purchase = (Purchase) getArguments().getSerializable(BundleConstants.DATA_FOR_PURCHASE_ENTITY);
        newPurchasePresenter = new NewPurchasePresenter(this);

        listener = new PurchaseConfirmDialogFragment.PurchaseDialogListener() {
            @Override
            public void onConfirm() {
                // Sends the confirmation to the payment call for the channel recorded by the last
                // click. If cur_pay_type is still -1, no payment is started.
                switch (cur_pay_type){
                    case PayChannelItemView.PAY_ITEM_VIEW_TYPE_ALIPAY:
                        newPurchasePresenter.doPayByAlipay();
                        break;
                    case PayChannelItemView.PAY_ITEM_VIEW_TYPE_WECHAT:
                        newPurchasePresenter.doPayByWechat();
                        break;
                    case PayChannelItemView.PAY_ITEM_VIEW_TYPE_COIN:
                        newPurchasePresenter.doPayByCoin();
                        break;
                    default:
                }
            }

            @Override
            public void onCancel() {

            }
        };

        successDialogListener = new PurchaseSuccessDialogFragment.PurchaseSuccessDialogListener() {
            @Override
            public void onSuccessConfirm() {
                // Confirming the success dialog ends the hosting activity, and with it the whole
                // payment flow.
                finishActivity();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_pay_info_guaimao"), null, false);
        productName_TV = view.findViewById(getIdByName("tv_pay_info_product_name_guaimao"));
        price_TV = view.findViewById(getIdByName("tv_pay_info_product_price_guaimao"));
        coupon_TV = view.findViewById(getIdByName("tv_pay_info_save_cost_guaimao"));
        saveCost_LL = view.findViewById(getIdByName("ll_pay_info_save_cost_guaimao"));

        alipay_PIV = view.findViewById(getIdByName("piv_pay_info_channel_item_alipay_guaimao"));
        wechat_PIV = view.findViewById(getIdByName("piv_pay_info_channel_item_wechat_guaimao"));
        coin_PIV = view.findViewById(getIdByName("piv_pay_info_channel_item_coin_guaimao"));

        // The coin entry receives the full product price, not the price reduced by a coupon.
        coin_PIV.setData(purchase.getCoins());

        alipay_PIV.setOnClickListener(this);
        wechat_PIV.setOnClickListener(this);
        coin_PIV.setOnClickListener(this);
        // Clicking the saving row opens coupon selection. Its visibility comes from the layout
        // until a coupon result or broadcast sets it.
        saveCost_LL.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (purchase != null) {
            productName_TV.setText(TextUtils.isEmpty(purchase.getProductName()) ? "" : purchase.getProductName());
            // The price starts as the undiscounted coins value and is lowered once a coupon result
            // with a target arrives.
            price_TV.setText(String.valueOf(purchase.getCoins()));
        }

        //加载优惠券信息
        newPurchasePresenter.doLoadCouponList();

    }

    @Override
    public void onLoadCouponListResult(List<CouponItemEntity> matchCoupons, CouponItemEntity targetEntity) {
        // A null list keeps the previous coupons, while a non-null list, even an empty one,
        // replaces them.
        if (matchCoupons != null) {
            matchConditionCoupons.clear();
            matchConditionCoupons.addAll(matchCoupons);
        }

        // Without a target coupon nothing on screen changes and defaultCoupon keeps its earlier
        // value. With one, for coins 30 and deduct_amount 5, the label shows 5 saved and price_TV
        // shows 30 minus 5.
        if (targetEntity != null) {
            defaultCoupon = targetEntity;
            saveCost_LL.setVisibility(matchConditionCoupons.size() > 0 ? View.VISIBLE : View.GONE);
            coupon_TV.setText(String.format("已优惠%s元", String.valueOf(defaultCoupon.deduct_amount)));
            price_TV.setText(String.valueOf(purchase.getCoins() - defaultCoupon.deduct_amount));
        }

    }

    @Override
    public void onClick(View v) {
        // The first two channels start payment as soon as cur_pay_type is recorded, with no
        // confirmation dialog; only the coin channel goes through a balance check and a dialog.
        if (v.getId() == alipay_PIV.getId()) {
            cur_pay_type = PayChannelItemView.PAY_ITEM_VIEW_TYPE_ALIPAY;
            newPurchasePresenter.doPayByAlipay();
        } else {

            if (v.getId() == wechat_PIV.getId()) {
                cur_pay_type = PayChannelItemView.PAY_ITEM_VIEW_TYPE_WECHAT;
                newPurchasePresenter.doPayByWechat();
            }

            if (v.getId() == coin_PIV.getId()) {
                cur_pay_type = PayChannelItemView.PAY_ITEM_VIEW_TYPE_COIN;
                // The balance is held as a string and parsed to a double. It is compared with the
                // price less the chosen coupon's deduction. A price above the balance opens the
                // top-up tips dialog instead of the confirmation.
                if (purchase.getCoins() - (defaultCoupon != null ? defaultCoupon.deduct_amount : 0) > Double.parseDouble(UserModel.getInstance().getCoin())) {
                    showNoBalanceDialog();
                } else {
                    showConfirmDialog();
                }
            }

            // A coupon picked on that screen is applied here only when
            // BC_FOR_PURCHASE_UPDATE_COUPON is received in onMessageReceive.
            if (v.getId() == saveCost_LL.getId()) {
                //前往优惠券选择界面
                goToCouponSelectFragment();
            }
        }

    }

    /**
     * 选择优惠券
     */
    private void goToCouponSelectFragment() {
        // Passes the coupon in effect, which may be null, together with the matching list. The
        // cast to Serializable holds because the field is only ever the ArrayList it was created
        // as.
        PurchaseCouponListFragment couponListFragment = new PurchaseCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BundleConstants.DATA_FOR_SELECT_COUPON_CUR_SELECTED_COUPON, defaultCoupon);
        bundle.putSerializable(BundleConstants.DATA_FOR_SELECT_COUPON_MATCH_COUPONS, (Serializable) matchConditionCoupons);
        couponListFragment.setArguments(bundle);
        redirectFragment(couponListFragment);
    }

    @Override
    public Purchase getPurchase() {
        return purchase;
    }

    /**
     * Reports the undiscounted price, while the coupon is reported separately through getCouponId.
     */
    @Override
    public double getCoins() {
        return purchase.getCoins();
    }


    private void showConfirmDialog() {
        // This method is reached only from the coin click and acts only for the coin channel, so
        // the confirm type always ends up as VIEW_TYPE_COIN.
        if (cur_pay_type == PayChannelItemView.PAY_ITEM_VIEW_TYPE_COIN) {
            PurchaseConfirmDialogFragment dialogFragment = new PurchaseConfirmDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(BundleConstants.DATA_FOR_PURCHASE_ENTITY, purchase);
            if (cur_pay_type == PayChannelItemView.PAY_ITEM_VIEW_TYPE_ALIPAY || cur_pay_type == PayChannelItemView.PAY_ITEM_VIEW_TYPE_WECHAT) {
                bundle.putInt(BundleConstants.DATA_FOR_PURCHASE_CONFIRM_TYPE, 1);
            } else {
                bundle.putInt(BundleConstants.DATA_FOR_PURCHASE_CONFIRM_TYPE, PurchaseConfirmDialogFragment.VIEW_TYPE_COIN);

            }
            // The deduction is added only when a coupon is in effect; otherwise the key is absent
            // from the arguments.
            if (defaultCoupon != null) {
                bundle.putDouble(BundleConstants.DATA_FOR_PURCHASE_CONFIRM_DECUT_AMOUNT, defaultCoupon.deduct_amount);
            }
            dialogFragment.setArguments(bundle);
            dialogFragment.setListener(listener);
            // Shown on the activity's framework FragmentManager under the tag "purchaseConfirm".
            // Its confirm button reaches the channel switch in the listener built in onCreate.
            dialogFragment.show(getActivity().getFragmentManager(), "purchaseConfirm");
        }
    }

    private void showSuccessDialog(String balance) {
        PurchaseSuccessDialogFragment successDialogFragment = new PurchaseSuccessDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BundleConstants.DATA_FOR_PURCHASE_ENTITY, purchase);
        // Success type 1 covers the two non-coin channels and type 2 covers everything else,
        // including coin; PromotePointPayFragment uses type 3.
        if (cur_pay_type == PayChannelItemView.PAY_ITEM_VIEW_TYPE_ALIPAY || cur_pay_type == PayChannelItemView.PAY_ITEM_VIEW_TYPE_WECHAT) {
            bundle.putInt(BundleConstants.DATA_FOR_PURCHASE_SUCCESS_TYPE, 1);
        } else {
            bundle.putInt(BundleConstants.DATA_FOR_PURCHASE_SUCCESS_TYPE, 2);

        }
        bundle.putString(BundleConstants.DATA_FOR_PURCHASE_SUCCESS_BALANCE, balance);
        successDialogFragment.setArguments(bundle);
        successDialogFragment.setListener(successDialogListener);
        successDialogFragment.show(getActivity().getFragmentManager(), "purchaseSuccess");
    }

    @Override
    public void onPaySuccess(String orderId, final String balance) {
        super.onPaySuccess(orderId, balance);
        // The dialog is posted 800 ms later on a Handler tied to the calling thread's Looper, and
        // the Runnable captures the final balance parameter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSuccessDialog(balance);
            }
        }, 800);
    }

    @Override
    public void onPayFailed() {
        super.onPayFailed();
    }

    @Override
    public String getCouponId() {
        // Returns "0" when no coupon has been set. After a broadcast with no coupon, defaultCoupon
        // is a placeholder whose id is also "0", so both cases report the same id.
        return defaultCoupon != null ? defaultCoupon.pay_coupon_id : "0";
    }

    @Override
    public String[] listReceiveActions() {
        // Subscribes this fragment only to the coupon update action handled in onMessageReceive.
        return new String[]{BroadcastConstants.BC_FOR_PURCHASE_UPDATE_COUPON};
    }

    @Override
    protected void onMessageReceive(String action, Intent intent) {
        super.onMessageReceive(action, intent);
        if (BroadcastConstants.BC_FOR_PURCHASE_UPDATE_COUPON.equals(action)) {
            // A null extra means no coupon: the label and price show a zero deduction, and
            // defaultCoupon becomes a placeholder with id "0" and amount 0, so later balance
            // checks see no saving. Otherwise the received coupon becomes the one in effect.
            hasSelectCoupon = (CouponItemEntity) intent.getSerializableExtra(BundleConstants.DATA_FOR_PURCHASE_COUPON_ENTITY);
            // Visibility follows the size of the matching list, not whether a coupon was actually
            // received.
            saveCost_LL.setVisibility(matchConditionCoupons.size() > 0 ? View.VISIBLE : View.GONE);
            coupon_TV.setText(String.format("已优惠%s元", String.valueOf(hasSelectCoupon != null ? hasSelectCoupon.deduct_amount : 0)));
            price_TV.setText(String.valueOf(purchase.getCoins() -( hasSelectCoupon == null ?0: hasSelectCoupon.deduct_amount)));
            if(hasSelectCoupon == null) {
                defaultCoupon = new CouponItemEntity();
                defaultCoupon.pay_coupon_id = "0";
                defaultCoupon.deduct_amount = 0;
            }else{
                defaultCoupon = hasSelectCoupon;
            }
        }
    }

    private void showNoBalanceDialog(){
        QuickLoginTipsDialogFragment tipsDialogFragment = new QuickLoginTipsDialogFragment();
        // This fragment is the dialog's button listener, so its own onConfirm and onCancel below
        // handle the tips dialog's buttons.
        tipsDialogFragment.setListener(this);
        tipsDialogFragment.show(getActivity().getFragmentManager(),"quick_tips");
    }


    @Override
    public void onConfirm() {
        // Hands GlobalUtil.openUrl a top-up page address with the user's sid appended as the sid
        // query parameter.
        GlobalUtil.openUrl(getActivity(),"https://m.pay-portal.example/index.php?app=member&act=pay&sid="+ UserModel.getInstance().getSid());
    }

    @Override
    public void onCancel() {

    }
}
