package com.jaltarel.ydwapp.event;

/**
 * desc   : 订单刷新
 */
public class OrderRefreshEvent {
}
