// Stand-in for Gensee's replay speeds (com.gensee.media.PlaySpeed).
package com.gensee.media;

public enum PlaySpeed {
    SPEED_NORMAL, SPEED_125, SPEED_150, SPEED_175
}
