package com.game.sdk.reconstract.model;

public class CoinPayResultEntity {
    public String order_id;
    public String coins; // 支付后的余额
}
