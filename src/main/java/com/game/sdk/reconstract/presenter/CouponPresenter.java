/*
 * Loads the coupon list for a list screen. CouponManager performs the request, and the callback
 * either hands the result to the view as a CouponListResultEntity or toasts the failure message.
 */
package com.game.sdk.reconstract.presenter;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.CouponManager;
import com.game.sdk.reconstract.model.CouponListResultEntity;
import com.game.sdk.reconstract.uiinterface.ICouponListView;
import com.game.sdk.reconstract.utils.GlobalUtil;

public class CouponPresenter implements ICouponPresenter {

    private ICouponListView couponListView;
    private CouponManager couponManager;

    public CouponPresenter(ICouponListView view) {
        this.couponListView = view;
        couponManager = new CouponManager();
    }

    @Override
    public void doLoadCouponList() {

        couponManager.getCouponList(new HttpRequestCallback() {


            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // A null view only drops the success result. The failure path toasts regardless,
                // because it never touches the view.
                if (couponListView != null) {
                    couponListView.onLoadCouponListResult((CouponListResultEntity) data);
                }
            }


            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                GlobalUtil.shortToast(msg);
            }

        });
    }
}
