/*
 * Runs in-game payments and reports each outcome to a per-call callback and to the global purchase
 * callback from CallbackManager. Third-party payments first create an order on the server with a
 * channel code. They then build a key=value string from the returned order parameters and hand it
 * to the Ipaynow plugin, which later calls onIpaynowTransResult. Coin and promote-point payments
 * settle with a single server request. One lazily created instance holds the current purchase,
 * third-party callback and order id, so a payment started before the last one finishes overwrites
 * them.
 */
package com.game.sdk.reconstract.manager;

import android.text.TextUtils;
import android.util.Log;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.CoinPayResultEntity;
import com.game.sdk.reconstract.model.OrderParamsEntity;
import com.game.sdk.reconstract.model.OrderResultEntity;
import com.game.sdk.reconstract.model.PromotePointPayResultEntity;
import com.game.sdk.reconstract.model.Purchase;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

import java.util.HashMap;
import java.util.Map;

public class PurchaseManager implements ReceivePayResult {
    private static PurchaseManager instance;
    /**
     * Set only by the three third-party start methods; coin and promote-point payments leave it as
     * it was.
     */
    private ThirdPayCallback thirdPayCallback;
    /**
     * Purchase most recently started by any payment method, passed to the global callback on
     * success.
     */
    private Purchase purchase;
    /**
     * Order id from the latest server reply that carried one. A reply without an entity leaves the
     * previous id in place.
     */
    public String orderId;

    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    /**
     * 微信支付
     */
    public void startWeChatPay(Purchase purchase, String couponId, ThirdPayCallback thirdPayCallback) {
        // Callback and purchase are stored before the request so the later, asynchronous plugin
        // result can reach them.
        this.thirdPayCallback = thirdPayCallback;
        this.purchase = purchase;
        // Sends channel code 13. The other two start methods differ from this one only in that
        // code.
        createOrder(purchase, couponId, "13");
    }

    /**
     * 支付宝支付
     */
    public void startAlipay(Purchase purchase, String couponId, ThirdPayCallback thirdPayCallback) {
        this.thirdPayCallback = thirdPayCallback;
        this.purchase = purchase;
        createOrder(purchase, couponId, "12");
    }

    /**
     * 网银支付
     */
    public void startBankPay(Purchase purchase, String couponId, ThirdPayCallback thirdPayCallback) {
        this.thirdPayCallback = thirdPayCallback;
        this.purchase = purchase;
        createOrder(purchase, couponId, "11");
    }


    /**
     * Leaves thirdPayCallback and purchase as they are. The failure path calls thirdPayCallback
     * directly, so a start method must have set it first.
     */
    public void createOrder(Purchase purchase, String couponId, String payChannelType) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "order.create");
        params.put("sid", UserModel.getInstance().getSid());
        params.put("coins", String.valueOf(purchase.getCoins()));
        params.put("game_id", Config.getGameId());
        params.put("server_id", purchase.getServerid());
        params.put("roleid", purchase.getRoleid());
        params.put("item_name", purchase.getProductName());
        params.put("developerinfo", purchase.getDeveloperInfo());
        // A null or empty coupon id is sent as "0".
        params.put("pay_coupon_id", TextUtils.isEmpty(couponId) ? "0" : couponId);
        params.put("payChannelType", payChannelType);
        HttpProxy.post(params, OrderResultEntity.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object entity) {
                super.onSuccess(entity);
                OrderResultEntity result = (OrderResultEntity) entity;
                // Fields are appended in a fixed order, joined by "&", with values unchanged. For
                // example, an amount of 600 gives "mhtOrderAmt=600&".
                OrderParamsEntity orderParams = result.channel_order_info.params;

                StringBuilder requestMessage = new StringBuilder();
                requestMessage.append("appId=").append(orderParams.appId).append("&");
                requestMessage.append("mhtOrderNo=").append(orderParams.mhtOrderNo).append("&");
                requestMessage.append("mhtOrderName=").append(orderParams.mhtOrderName).append("&");
                requestMessage.append("mhtOrderType=").append(orderParams.mhtOrderType).append("&");
                requestMessage.append("mhtCurrencyType=").append(orderParams.mhtCurrencyType).append("&");
                requestMessage.append("mhtOrderAmt=").append(String.valueOf(orderParams.mhtOrderAmt)).append("&");
                requestMessage.append("mhtOrderDetail=").append(orderParams.mhtOrderDetail).append("&");
                requestMessage.append("funcode=").append(orderParams.funcode).append("&");
                requestMessage.append("mhtOrderStartTime=").append(orderParams.mhtOrderStartTime).append("&");
                requestMessage.append("notifyUrl=").append(orderParams.notifyUrl).append("&");
                requestMessage.append("mhtCharset=").append(orderParams.mhtCharset).append("&");
                requestMessage.append("payChannelType=").append(orderParams.payChannelType).append("&");
                requestMessage.append("mhtSignature=").append(orderParams.mhtSignature).append("&");
                requestMessage.append("mhtSignType=").append(orderParams.mhtSignType);


                System.out.println("requestMessage :" + requestMessage);

                // The order id is saved before paying so the plugin's result callback can report
                // it.
                orderId = result.order_id;
                IpaynowPlugin nowplugin = IpaynowPlugin.getInstance();
                // This instance is registered as the receiver before pay() is called, so the
                // result arrives in onIpaynowTransResult.
                nowplugin.setCallResultReceiver(PurchaseManager.this);
                nowplugin.pay(requestMessage.toString());
            }

            @Override
            public void onFail(String errMsg) {
                super.onFail(errMsg);
                GlobalUtil.shortToast(errMsg);
                // A failed order creation goes to a toast, the third-party callback and the global
                // purchase callback.
                thirdPayCallback.payFailed(errMsg);
                payFailAndNotify(errMsg);
            }
        });
    }

    /**
     * 道具币支付
     */
    public void promotePointPay(Purchase purchase, HttpRequestCallback callback) {
        // Overwrites the shared purchase but not thirdPayCallback.
        this.purchase = purchase;
        Map<String, String> params = new HashMap<String, String>();
        // Uses GET and the key "serverid", whereas createOrder posts "server_id".
        params.put("action", "order.pay_by_promote_coins");
        params.put("sid", UserModel.getInstance().getSid());
        params.put("coins", String.valueOf(purchase.getCoins()));
        params.put("serverid", purchase.getServerid());
        params.put("roleid", purchase.getRoleid());
        params.put("item_name", purchase.getProductName());
        params.put("developerinfo", purchase.getDeveloperInfo());
        params.put("game_id", Config.getGameId());

        HttpProxy.get(params, PromotePointPayResultEntity.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object entity) {
                super.onSuccess(entity);
                // The caller's callback runs before orderId is updated, so reading orderId inside
                // it gives the previous value.
                callback.onSuccess(entity);
                if (entity != null) {
                    PromotePointPayResultEntity promotePointPayResultEntity = (PromotePointPayResultEntity) entity;
                    // A missing order id becomes an empty string.
                    orderId = TextUtils.isEmpty(promotePointPayResultEntity.order_id) ? "" : promotePointPayResultEntity.order_id;
                }
                paySuccessAndNotify();
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                callback.onFail(errorMessage);
                payFailAndNotify(errorMessage);
            }
        });

    }

    /**
     * 币支付
     */
    public void coinPay(Purchase purchase, String couponId, HttpRequestCallback callback) {
        this.purchase = purchase;
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "order.pay");
        params.put("sid", UserModel.getInstance().getSid());
        params.put("coins", String.valueOf(purchase.getCoins()));
        params.put("game_id", Config.getGameId());
        params.put("serverid", purchase.getServerid());
        params.put("roleid", purchase.getRoleid());
        params.put("item_name", purchase.getProductName());
        params.put("developerinfo", purchase.getDeveloperInfo());
        // Same coupon rule as createOrder: a null or empty id is sent as "0".
        params.put("pay_coupon_id", TextUtils.isEmpty(couponId) ? "0" : couponId);

        HttpProxy.get(params, CoinPayResultEntity.class, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object entity) {
                super.onSuccess(entity);
                // As in promotePointPay, the caller hears of success before orderId changes and
                // before the global callback fires.
                callback.onSuccess(entity);
                if (entity != null) {
                    CoinPayResultEntity coinPayResultEntity = (CoinPayResultEntity) entity;
                    orderId = TextUtils.isEmpty(coinPayResultEntity.order_id) ? "" : coinPayResultEntity.order_id;
                }
                paySuccessAndNotify();
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                callback.onFail(errorMessage);
                payFailAndNotify(errorMessage);
            }
        });
    }

    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {
        // Only respCode "00", compared ignoring case, counts as success. Any other code is a
        // failure, reported with both errorCode and respMsg.
        String resCode = responseParams.respCode;
        String errCode = responseParams.errorCode;
        String errMsg = responseParams.respMsg;
        Log.i("PurchaseModel", "respCode : " + resCode);
        Log.i("PurchaseModel", "errorCode : " + errCode);
        Log.i("PurchaseModel", "errorMsg : " + errMsg);
        if ("00".equalsIgnoreCase(resCode)) {//支付成功
            // Results are reported only while thirdPayCallback is set. If it is null, neither the
            // local nor the global callback hears of the outcome.
            if (thirdPayCallback != null) {
                thirdPayCallback.paySuccess(orderId, purchase);
                paySuccessAndNotify();
            }
        } else {
            if (thirdPayCallback != null) {
                thirdPayCallback.payFailed("errorCode:" + errCode + ",errorMsg:" + errMsg);
                // The global callback receives respMsg alone, without the error code.
                payFailAndNotify(errMsg);
            }
        }
    }

    /**
     * Receives plugin payment results, with the order id saved when the order was created.
     */
    public interface ThirdPayCallback {
        void paySuccess(String orderId, Purchase purchase);

        void payFailed(String errorMsg);
    }

    /**
     * Reads the shared orderId and purchase fields, so it reports the latest payment started.
     */
    private void paySuccessAndNotify() {
        CallbackManager.getPurchaseCallback().onSuccess(orderId, purchase);
    }

    private void payFailAndNotify(String errorMessage) {
        CallbackManager.getPurchaseCallback().onFail(errorMessage);
    }
}
