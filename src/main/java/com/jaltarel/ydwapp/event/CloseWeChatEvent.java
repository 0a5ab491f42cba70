package com.jaltarel.ydwapp.event;

/**
 * desc   : 微信登录回调
 */
public class CloseWeChatEvent {
}
