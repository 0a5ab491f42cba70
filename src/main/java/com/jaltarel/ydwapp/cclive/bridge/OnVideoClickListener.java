/*
 * Reports a click on a video, passing its position and the VideoStreamView involved.
 */
package com.jaltarel.ydwapp.cclive.bridge;

import com.jaltarel.ydwapp.cclive.entity.VideoStreamView;

public interface OnVideoClickListener {

    void onVideoClick(int position, VideoStreamView streamView);

}
