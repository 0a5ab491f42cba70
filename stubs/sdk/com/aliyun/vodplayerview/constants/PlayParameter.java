// Stand-in for the Aliyun player UI module's shared play parameters (com.aliyun.vodplayerview.constants.PlayParameter).
package com.aliyun.vodplayerview.constants;

public class PlayParameter {
    public static String PLAY_PARAM_TYPE;
    public static String PLAY_PARAM_URL;
}
