// Stand-in for Sobot's chat screen look (com.sobot.chat.SobotUIConfig): resource ids the app sets; no chat screen
// here reads them.
package com.sobot.chat;

public class SobotUIConfig {
    public static int sobot_titleTextColor;
    public static int sobot_titleBgColor;
    public static int sobot_moreBtnImgId;
}
