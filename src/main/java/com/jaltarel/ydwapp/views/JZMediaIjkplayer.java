package com.jaltarel.ydwapp.views;

import cn.jzvd.JZMediaSystem;

/**
 * The media engine of the JiaoZi player. Its ijkplayer engine is not served by any registry here, so it plays
 * through the platform's MediaPlayer (the player's own system engine), speed changes included.
 */
public class JZMediaIjkplayer extends JZMediaSystem {
}
