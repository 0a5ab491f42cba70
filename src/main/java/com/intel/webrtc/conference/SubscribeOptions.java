package com.intel.webrtc.conference;

import android.util.Log;

import com.intel.webrtc.base.MediaCodec;

/**
 * The SubscribeOptions for subscribing.
 */
public class SubscribeOptions {

    /**
     * Zero width and height mean no preferred resolution. setResolution only ever stores both
     * values together, and both must be positive.
     */
    private final static String TAG = "WooGeen-SubscribeOptions";
    private MediaCodec.VideoCodec videoCodec;
    private boolean hasAudio;
    private boolean hasVideo;
    private int resolutionHeight = 0;
    private int resolutionWidth = 0;
    /**
     * Null means no quality level has been chosen. getVideoQualityLevel returns null until a level
     * is set.
     */
    private VideoQualityLevel vql = null;
    
    public enum VideoQualityLevel{
    	BEST_QUALITY,
    	BETTER_QUALITY,
    	STANDARD,
    	BETTER_SPEED,
    	BEST_SPEED;
    	
    	/**
    	 * Gives a camel-case label for each level. Every constant has a case, so "unknown-level"
    	 * is reached only if a constant is added without one.
    	 */
    	public String toString(){
    		switch(this){
    		case BEST_QUALITY:
        		return "BestQuality";
        	case BETTER_QUALITY:
        		return "BetterQuality";
        	case STANDARD:
        		return "Standard";
        	case BETTER_SPEED:
        		return "BetterSpeed";
        	case BEST_SPEED:
        		return "BestSpeed";
    		}
    		return "unknown-level";
    	}
    }

    /**
     * Create a subscribeoptions with default value: videoCodec=VP8, include
     * video and audio, resolution unspecify.
     */
    public SubscribeOptions() {
        // Defaults are VP8 with audio and video on. The resolution stays 0x0 and the quality level
        // stays null.
        videoCodec = MediaCodec.VideoCodec.VP8;
        hasAudio = true;
        hasVideo = true;
    }

    /**
     * Set preferred resolution for subscribe video with this value. Non-positive
     * values are ignored.
     * @param width The width of subscribed video.
     * @param height The height of subscribed video.
     */
    public void setResolution(int width, int height) {
        // Both dimensions must be positive. For example, setResolution(640, 0) changes nothing, so
        // an earlier 1280x720 is kept.
        if (width > 0 && height > 0) {
            this.resolutionWidth = width;
            this.resolutionHeight = height;
        }
    }

    /**
     * Get the preferred resolution height to subscribe video.
     * @return the preferred resolution height. If it's not set, return 0.
     */
    public int getResolutionHeight() {
        return resolutionHeight;
    }

    /**
     * Get the preferred resolution width to subscribe video.
     * @return the preferred resolution width. If it's not set, return 0.
     */
    public int getResolutionWidth() {
        return resolutionWidth;
    }

    /**
     * Get the video codec in this SubscribeOptions
     * @return the videoCodec
     */
    public MediaCodec.VideoCodec getVideoCodec() {
        return videoCodec;
    }

    /**
     * Whether it subscribes audio.
     * @return true if it sets to subscribe audio.
     */
    public boolean hasAudio() {
        return hasAudio;
    }

    /**
     * Whether it subscribe video.
     * @return true if it sets to subscribe video.
     */
    public boolean hasVideo() {
        return hasVideo;
    }

    /**
     * Set what video codec would be used during streaming.
     * @param codec A VideoCodec enum value. Null is ignored.
     */
    public void setVideoCodec(MediaCodec.VideoCodec codec) {
        // Rejecting null keeps getVideoCodec non-null, and the previous codec stays in place.
        if (codec == null) {
            Log.w(TAG, "Cannot set video codec to null.");
            return;
        }
        this.videoCodec = codec;
    }

    /**
     * Set whether remote audio stream will be played in this SubscribeOptions.
     * @param eval true to subscribe audio.
     */
    public void setHasAudio(boolean eval) {
        this.hasAudio = eval;
    }

    /**
     * Set whether remote video stream will be displayed in this
     * SubscribeOptions.
     * @param eval true to subscribe video.
     */
    public void setHasVideo(boolean eval) {
        this.hasVideo = eval;
    }
    
    /**
     * Null is accepted here and clears any level set before.
     */
    public void setVideoQualityLevel(VideoQualityLevel level){
    	vql = level;
    }
    
    /**
     * get the preferred video quality level.
     * @return the video quality level.
     */
    public VideoQualityLevel getVideoQualityLevel(){
    	return vql;
    }
    
}
