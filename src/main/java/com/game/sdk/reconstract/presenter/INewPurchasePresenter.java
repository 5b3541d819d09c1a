/*
 * Purchase-screen actions: load coupons, and pay by promote points, coins, Alipay or WeChat.
 */
package com.game.sdk.reconstract.presenter;

public interface INewPurchasePresenter {


    void doLoadCouponList();

    void doPayByPromotePoint();

    void doPayByCoin();

    void doPayByAlipay();

    void doPayByWechat();


}
