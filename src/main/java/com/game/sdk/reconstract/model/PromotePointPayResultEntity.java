package com.game.sdk.reconstract.model;

public class PromotePointPayResultEntity {
    public String order_id;
    public String promote_coins; // 支付后的点券余额
}
