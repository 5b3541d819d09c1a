/*
 * Reports how a purchase ended: success with the order id and purchase, failure with a message, or
 * cancel.
 */
package com.game.sdk.reconstract.listeners;

import com.game.sdk.reconstract.model.Purchase;

public interface PurchaseCallback {
    void onSuccess(String orderId, Purchase purchase);

    void onFail(String errorMsg);
    void onCancel();
}
