package com.jaltarel.ydwapp.views;

import cn.jzvd.JZMediaSystem;

/**
 * The media engine PlayMovieActivity hands to the player. No ijkplayer is served here, so it plays
 * through the platform's MediaPlayer, as the served JZMediaSystem does.
 */
public class JZMediaIjkplayer extends JZMediaSystem {
}
