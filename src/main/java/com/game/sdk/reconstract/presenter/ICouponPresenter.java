package com.game.sdk.reconstract.presenter;

public interface ICouponPresenter {
    void doLoadCouponList();
}
