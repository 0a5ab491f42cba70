package com.jaltarel.ydwapp.event;

/**
 * 视频播放完成
 */
public class ConpletionPlayEvent {
}
