package com.jaltarel.ydwapp.event;

/**
 * desc   : 支付结束直接关闭页面
 */
public class PayCloseEvent {
}
