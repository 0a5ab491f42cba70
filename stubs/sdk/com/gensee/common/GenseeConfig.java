// Stand-in for Gensee's global switches (com.gensee.common.GenseeConfig).
package com.gensee.common;

public class GenseeConfig {
    /** Whether all chat messages are wanted with a replay; kept for the app, no replay arrives here. */
    public static boolean isNeedChatMsg;
}
