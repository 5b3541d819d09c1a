package com.ipaynow.plugin.api;

import android.content.Context;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

/**
 * Stand-in for the Alipay/WeChat payment plugin (a billing service, not rebuilt). pay() keeps the
 * order message and answers the receiver as unpaid; only a test's own call to answer() can report
 * another result.
 */
public class IpaynowPlugin {
    private static IpaynowPlugin instance;
    private Context context;
    private ReceivePayResult receiver;
    private String lastRequest;

    public static IpaynowPlugin getInstance() {
        if (instance == null) {
            instance = new IpaynowPlugin();
        }
        return instance;
    }

    public IpaynowPlugin init(Context context) {
        this.context = context;
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String requestMessage) {
        lastRequest = requestMessage;
        answer("02", "PE007", "未支付");
    }

    public String getLastRequest() {
        return lastRequest;
    }

    public void answer(String respCode, String errorCode, String respMsg) {
        ResponseParams params = new ResponseParams();
        params.respCode = respCode;
        params.errorCode = errorCode;
        params.respMsg = respMsg;
        if (receiver != null) {
            receiver.onIpaynowTransResult(params);
        }
    }
}
