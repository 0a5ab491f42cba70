package com.jaltarel.ydwapp.event;

/**
 * desc   : 视频播放完成
 */
public class ConpletionPlayEvent {
}
