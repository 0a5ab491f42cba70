/*
 * Immutable settings for a local capture stream: camera, audio and video on or off, frame rate,
 * bitrates and resolution. LocalStreamConfigBuilder starts from defaults, checks or clamps each
 * value as it is set, and build() refuses a config with both audio and video off. Camera and
 * resolution are plain int constants whose IntDef annotations let tooling flag wrong arguments.
 */
package com.bokecc.sskt.base;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocalStreamConfig {

    public final int cameraType;
    public final boolean hasAudio;
    public final boolean hasVideo;
    public final int fps;
    public final int audioBitrate;
    public final int videoBitrate;
    public final int resolution;

    /**
     * Package-private and unchecked, so a config created here skips the builder's validation.
     */
    LocalStreamConfig(int cameraType, boolean hasAudio, boolean hasVideo, int fps, int audioBitrate, int videoBitrate, int resolution) {
        this.cameraType = cameraType;
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
        this.fps = fps;
        this.audioBitrate = audioBitrate;
        this.videoBitrate = videoBitrate;
        this.resolution = resolution;
    }

    /**
     * SOURCE retention means this annotation has no effect at run time, which is why the setters
     * check the values themselves.
     */
    @IntDef(value = {CAMERA_BACK, CAMERA_FRONT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraType {
    }

    //前置摄像头
    public static final int CAMERA_FRONT = 0;
    //后置摄像头
    public static final int CAMERA_BACK = 1;
    //standard definition
    public static final int Resolution_480P = 0;
    //high definition
    public static final int Resolution_720P = 1;

    @IntDef(value = {Resolution_480P, Resolution_720P})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Resolution {
    }

    /**
     * Mutable builder whose setters return this, so calls can be chained before build().
     */
    public static final class LocalStreamConfigBuilder {

        private int cameraType;

        /**
         * hasAudio
         */
        private boolean hasAudio;

        /**
         * audioBitrate
         */
        private int audioBitrate;

        /**
         * hasVideo
         */
        private boolean hasVideo;

        /**
         * fps
         */
        private int fps;

        /**
         * videoBitrate
         */
        private int videoBitrate;

        /**
         * resolution
         */
        private int resolution;


        /**
         * Defaults: front camera, audio and video on, 15 fps, audio bitrate 50, video bitrate 200
         * and 480P.
         */
        public LocalStreamConfigBuilder() {
            this.cameraType = CAMERA_FRONT;
            this.audioBitrate = 50;
            this.videoBitrate = 200;
            this.fps = 15;
            this.hasAudio = true;
            this.hasVideo = true;
            this.resolution = Resolution_480P;
        }

        /**
         * 设置cameraType
         *
         * @param cameraType 待赋值 cameraType
         * @return LocalStreamConfigBuilder
         */
        public LocalStreamConfigBuilder cameraType(@CameraType int cameraType) {
            // Only 0 (CAMERA_FRONT) and 1 (CAMERA_BACK) are accepted; anything else throws.
            if (cameraType != CAMERA_FRONT && cameraType != CAMERA_BACK) {
                throw new IllegalArgumentException("cameraType is illegal");
            }
            this.cameraType = cameraType;
            return this;
        }

        /**
         * 设置hasAudio
         *
         * @param hasAudio 待赋值 hasAudio
         * @return LocalStreamConfigBuilder
         */
        public LocalStreamConfigBuilder hasAudio(boolean hasAudio) {
            this.hasAudio = hasAudio;
            return this;
        }

        /**
         * 设置hasVideo
         *
         * @param hasVideo 待赋值 hasVideo
         * @return LocalStreamConfigBuilder
         */
        public LocalStreamConfigBuilder hasVideo(boolean hasVideo) {
            this.hasVideo = hasVideo;
            return this;
        }

        /**
         * 设置fps
         *
         * @param fps 待赋值 fps
         * @return LocalStreamConfigBuilder
         */
        public LocalStreamConfigBuilder fps(int fps) {
            // Clamps instead of throwing: 10 becomes 15, 60 becomes 30, and 24 is kept.
            if (fps < 15) fps = 15;
            if (fps > 30) fps = 30;
            this.fps = fps;
            return this;
        }

        /**
         * 设置audioBitrate
         *
         * @param audioBitrate 待赋值 audioBitrate
         * @return LocalStreamConfigBuilder
         */
        public LocalStreamConfigBuilder audioBitrate(int audioBitrate) {
            // Zero is accepted; only negative values throw.
            if (audioBitrate < 0) {
                throw new IllegalArgumentException("bitrate is illegal");
            }
            this.audioBitrate = audioBitrate;
            return this;
        }

        /**
         * 设置videoBitrate
         *
         * @param videoBitrate 待赋值 videoBitrate
         * @return LocalStreamConfigBuilder
         */
        public LocalStreamConfigBuilder videoBitrate(int videoBitrate) {
            if (videoBitrate < 0) {
                throw new IllegalArgumentException("bitrate is illegal");
            }
            this.videoBitrate = videoBitrate;
            return this;
        }

        public LocalStreamConfigBuilder resolution(@Resolution int resolution) {
            // Only Resolution_480P (0) and Resolution_720P (1) are accepted.
            if (resolution != Resolution_480P && resolution != Resolution_720P) {
                throw new IllegalArgumentException("resolution is illegal");
            }
            this.resolution = resolution;
            return this;
        }


        /**
         * 构建 LocalStreamConfig 对象
         *
         * @return LocalStreamConfig 对象
         */
        public LocalStreamConfig build() {
            // Checked at build time rather than in the setters, so turning audio and video off and
            // back on in any order is allowed as long as the final state has one of them on.
            if (!hasAudio && !hasVideo) {
                throw new IllegalArgumentException("video and audio for stream parameters are set to false, actually, it needs set at least one parameter as true!");
            }
            return new LocalStreamConfig(cameraType, hasAudio, hasVideo, fps, audioBitrate, videoBitrate, resolution);
        }
    }
}
