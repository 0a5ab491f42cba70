package com.jaltarel.ydwapp.event;

/**
 * desc   : 支付成功回调
 */
public class PaySuccessEvent {
}
