package com.game.sdk.reconstract.model;

/**
 * The payment plugin's order parameters, as the server signs them.
 */
public class OrderParamsEntity {
    public String appId;
    public String mhtOrderNo;
    public String mhtOrderName;
    public String mhtOrderType;
    public String mhtCurrencyType;
    public long mhtOrderAmt;
    public String mhtOrderDetail;
    public String funcode;
    public String mhtOrderStartTime;
    public String notifyUrl;
    public String mhtCharset;
    public String payChannelType;
    public String mhtSignature;
    public String mhtSignType;
}
