package com.game.sdk.reconstract.model;

public class OrderResultEntity {
    public String order_id;
    public ChannelOrderInfo channel_order_info;

    public static class ChannelOrderInfo {
        public OrderParamsEntity params;
    }
}
