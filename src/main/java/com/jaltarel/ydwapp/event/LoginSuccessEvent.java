package com.jaltarel.ydwapp.event;

/**
 * desc   : 登录成功回调
 */
public class LoginSuccessEvent {
}
