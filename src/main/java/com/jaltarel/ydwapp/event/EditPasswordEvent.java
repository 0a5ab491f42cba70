package com.jaltarel.ydwapp.event;

/**
 * desc   : 修改密码
 */
public class EditPasswordEvent {
}
