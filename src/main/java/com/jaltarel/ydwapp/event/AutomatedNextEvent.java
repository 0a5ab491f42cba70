package com.jaltarel.ydwapp.event;

/**
 * desc   : 自动下一个
 */
public class AutomatedNextEvent {
}
