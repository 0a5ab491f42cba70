/*
 * Callback pair for a payment outcome: onSuccess receives an order id, onError a message.
 */
package com.jaltarel.ydwapp.interfaces;

public interface OnPayResultListener {

    void onSuccess(String orderId);

    void onError(String msg);
}
