package com.jaltarel.ydwapp.bean;

/**
 * 关于我们
 */
public class RespAboutBean {
}
