/*
 * Declares a class with no fields or methods.
 */
package com.jaltarel.ydwapp.live.view;

public class GSChatView{

}
