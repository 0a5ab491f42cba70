package com.jaltarel.ydwapp.event;

/**
 * desc   : 忘记密码回调
 */
public class ForgetCloseEvent {
}
