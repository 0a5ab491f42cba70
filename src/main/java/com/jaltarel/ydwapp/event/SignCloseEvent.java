package com.jaltarel.ydwapp.event;

/**
 * desc   : 签署合同
 */
public class SignCloseEvent {
}
