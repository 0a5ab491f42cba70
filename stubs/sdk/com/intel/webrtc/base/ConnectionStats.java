/*
 * Public fields only, with no methods: the bandwidth figures and the track list start allocated
 * but empty, timeStamp starts null, and nothing in this stub ever fills them.
 */
package com.intel.webrtc.base;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/* Stand-in for the Intel CS WebRTC SDK's ConnectionStats: one snapshot of a peer connection's figures, per track. */
public class ConnectionStats {
    public Date timeStamp;
    public VideoBandwidthStats videoBandwidthStats = new VideoBandwidthStats();
    public List<MediaTrackStats> mediaTracksStatsList = new ArrayList<>();

    public static class VideoBandwidthStats {
        public long availableReceiveBandwidth;
        public long availableSendBandwidth;
        public long transmitBitrate;
        public long reTransmitBitrate;
    }

    /** Why the sender last adapted its video (created per connection, so it is an inner class). */
    public class AdaptReason {
    }

    public abstract static class MediaTrackStats {
        public String codecName;
        public String id;
        public String trackId;
    }

    public static class VideoSenderMediaTrackStats extends MediaTrackStats {
        public AdaptReason adaptReason;
        public int adaptChanges;
        public long bytesSent;
        public long packetsSent;
        public long packetsLost;
        public long firsReceived;
        public long plisReceived;
        public long naksReceived;
        public int frameWidthSent;
        public int frameHeightSent;
        public int frameRateSent;
        public long rtt;
    }

    public static class VideoReceiverMediaTrackStats extends MediaTrackStats {
        public long bytesReceived;
        public long packetsReceived;
        public long packetsLost;
        public long firsSent;
        public long naksSent;
        public long plisSent;
        public int frameWidthReceived;
        public int frameHeightReceived;
        public int frameRateReceived;
        public int frameRateOutput;
        public long currentDelayMs;
    }

    public static class AudioSenderMediaTrackStats extends MediaTrackStats {
        public long bytesSent;
        public long packetsSent;
        public long packetsLost;
        public long rtt;
        public int audioInputLevel;
    }

    public static class AudioReceiverMediaTrackStats extends MediaTrackStats {
        public long bytesReceived;
        public long packetsReceived;
        public long packetsLost;
        public long delayEstimatedMs;
        public int audioOutputLevel;
    }
}
