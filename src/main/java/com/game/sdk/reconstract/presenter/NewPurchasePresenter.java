/*
 * Drives the purchase screen by reading the order, coupon id and balance from IPurchaseView and
 * sending payments through the PurchaseManager singleton. Coupon loading keeps only coupons whose
 * threshold the balance meets, stores them in matchConditionCoupons and passes them to the view
 * with the best pick. Coin and promote-point payments use HttpRequestCallback and save the
 * returned balance in UserModel. Alipay and WeChat pass this object as the ThirdPayCallback, so
 * their outcome arrives in paySuccess or payFailed.
 */
package com.game.sdk.reconstract.presenter;

import android.content.Context;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.CouponManager;
import com.game.sdk.reconstract.manager.PurchaseManager;
import com.game.sdk.reconstract.model.CoinPayResultEntity;
import com.game.sdk.reconstract.model.CouponItemEntity;
import com.game.sdk.reconstract.model.CouponListResultEntity;
import com.game.sdk.reconstract.model.PromotePointPayResultEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.utils.GlobalUtil;

import java.util.ArrayList;
import java.util.List;

public class NewPurchasePresenter implements INewPurchasePresenter, PurchaseManager.ThirdPayCallback {

    private IPurchaseView purchaseView;
    private Context mContext;
    private CouponManager couponManager;
    /**
     * Read once in the constructor. Only doPayByPromotePoint uses this reference; the other
     * payment methods ask the view again at call time.
     */
    private Purchase purchase;
    //当前余额
    private double curCoins;
    //载入的优惠券列表里符合条件的
    private List<CouponItemEntity> matchConditionCoupons = new ArrayList<>();

    /**
     * The view must already return its context, order and balance here. The balance is read only
     * once, so coupon filtering never sees a later change on the screen.
     */
    public NewPurchasePresenter(IPurchaseView purchaseView) {
        this.purchaseView = purchaseView;
        this.mContext = purchaseView.getContext();
        this.couponManager = new CouponManager();
        this.purchase = purchaseView.getPurchase();
        this.curCoins = purchaseView.getCoins();

    }

    @Override
    public void doLoadCouponList() {
        couponManager.getCouponList(new HttpRequestCallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // pickBestCoupon refills matchConditionCoupons just before the view gets it, so
                // the list and the default pick come from the same response.
                CouponItemEntity defaultPickUpCoupon = pickBestCoupon((CouponListResultEntity) data);
                // The view receives the field's own list object, so the next load clears and
                // refills the list the view holds.
                purchaseView.onLoadCouponListResult(matchConditionCoupons, defaultPickUpCoupon);
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
            }
        });
    }

    @Override
    public void doPayByPromotePoint() {

        PurchaseManager.getInstance().promotePointPay(purchase, new HttpRequestCallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                purchaseView.dismissLoading();
                PromotePointPayResultEntity resultEntity = (PromotePointPayResultEntity) data;
                // A null result still reports success, with empty order id and balance strings,
                // and skips saving promote points.
                if (resultEntity != null) {
                    UserModel.getInstance().saveUserPromoteCoin(resultEntity.promote_coins);
                }
                purchaseView.onPaySuccess(resultEntity == null ? "" : String.valueOf(resultEntity.order_id),
                        resultEntity == null ? "" : resultEntity.promote_coins);
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                purchaseView.dismissLoading();
                GlobalUtil.shortToast(msg);
                purchaseView.onPayFailed();

            }
        });

    }

    @Override
    public void doPayByCoin() {
        // Unlike the promote-point path, this sends the selected coupon id and reads the order
        // from the view at call time.
        PurchaseManager.getInstance().coinPay(purchaseView.getPurchase(), purchaseView.getCouponId(), new HttpRequestCallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                purchaseView.dismissLoading();
                CoinPayResultEntity resultEntity = (CoinPayResultEntity) data;
                if (resultEntity != null) {
                    UserModel.getInstance().saveUserCoins(resultEntity.coins);
                }

                purchaseView.onPaySuccess(resultEntity == null ? "" : String.valueOf(resultEntity.order_id),
                        resultEntity == null ? "" : resultEntity.coins);
            }

            @Override
            public void onFail(String msg) {
                // On failure this path only hides loading and toasts; onPayFailed is not called.
                super.onFail(msg);
                purchaseView.dismissLoading();
                GlobalUtil.shortToast(msg);
            }
        });
    }

    @Override
    public void doPayByAlipay() {
        // The result arrives later through paySuccess or payFailed on this presenter.
        PurchaseManager.getInstance().startAlipay(purchaseView.getPurchase(), purchaseView.getCouponId(), this);
    }

    @Override
    public void doPayByWechat() {
        PurchaseManager.getInstance().startWeChatPay(purchaseView.getPurchase(), purchaseView.getCouponId(), this);
    }


    /**
     * Rebuilds matchConditionCoupons and returns the coupon with the largest deduct_amount,
     * breaking ties by the larger need_amount; on a full tie the first one seen wins. Example:
     * with curCoins 50 and coupons (need 10, deduct 2), (20, 5) and (30, 5), all three qualify.
     * The pick moves to (20, 5) for its higher deduction, then to (30, 5) for the same deduction
     * with a higher threshold. With curCoins 15 only (10, 2) qualifies.
     */
    private CouponItemEntity pickBestCoupon(CouponListResultEntity resultEntity) {

        CouponItemEntity resultCoupon = null;

        // A null or empty response skips all of this. matchConditionCoupons is left empty and
        // null is returned.
        matchConditionCoupons.clear();
        if (resultEntity != null && resultEntity.list != null && resultEntity.list.size() > 0) {

            //获取所有可用的优惠券
            for (CouponItemEntity coupon : resultEntity.list) {
                //coupon.need_amount使用时最小充值金额限制
                if (coupon.need_amount <= curCoins) {
                    matchConditionCoupons.add(coupon);
                }
            }

            // 优惠最多--->优惠相同时取使用条件最大的
            for (int i = 0; i < matchConditionCoupons.size(); i++) {

                // The first qualifying coupon seeds the comparison, so resultCoupon is non-null in
                // the else branch.
                if (i == 0) {
                    resultCoupon = matchConditionCoupons.get(i);
                } else {
                    if (resultCoupon.deduct_amount < matchConditionCoupons.get(i).deduct_amount) {
                        resultCoupon = matchConditionCoupons.get(i);
                    } else if (resultCoupon.deduct_amount == matchConditionCoupons.get(i).deduct_amount &&
                            resultCoupon.need_amount < matchConditionCoupons.get(i).need_amount) {
                        resultCoupon = matchConditionCoupons.get(i);
                    }

                }
            }
        }

        return resultCoupon;
    }

    @Override
    public void paySuccess(String orderId, Purchase purchase) {
        // Third-party payments return no balance, so an empty string is passed.
        purchaseView.onPaySuccess(orderId, "");
    }

    @Override
    public void payFailed(String msg) {
        // The failure message is not forwarded to the view.
        purchaseView.onPayFailed();
    }
}
