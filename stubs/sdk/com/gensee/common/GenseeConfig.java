// Stand-in for Gensee's global switches (com.gensee.common.GenseeConfig).
package com.gensee.common;

public class GenseeConfig {
    /** Whether all chat messages are wanted with a replay; the stand-in hands a replay its whole chat anyway. */
    public static boolean isNeedChatMsg;
}
