/*
 * Copies one ConnectionStats snapshot from the WebRTC library into flat public fields plus a list
 * of per-track stats objects. The constructor copies the timestamp and video bandwidth figures,
 * keeps the original stats and its track list, then initTrackStatses walks that list, building one
 * wrapper per track and copying selected counters into the top-level fields. When several tracks
 * of the same kind appear, the last one in the list decides the top-level values.
 */
package com.bokecc.sskt.base;

import com.intel.webrtc.base.ConnectionStats;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConnectionStatsWrapper {

    /**
     * These four come from the snapshot's videoBandwidthStats in the constructor.
     */
    public long availableReceiveBandwidth = 0;
    public long availableSendBandwidth = 0;
    public long transmitBitrate = 0;
    public long reTransmitBitrate = 0;
    /**
     * These fields are filled only from a video receiver track and stay 0 when the snapshot has
     * none.
     */
    public long bytesReceived = 0;
    public long packetsReceived = 0;
    public long packetsLost = 0;
    public long firsSent = 0;
    public long naksSent = 0;
    public long plisSent = 0;
    public int frameWidthReceived = 0;
    public int frameHeightReceived = 0;
    public int frameRateReceived = 0;
    public int frameRateOutput = 0;
    public long currentDelayMs = 0;

    /**
     * Per-direction counters for video and audio; each stays 0 when no track of that kind and
     * direction is present.
     */
    public long video_send_packets = 0;
    public long video_send_packets_lost = 0;
    public long video_resv_packets = 0;
    public long video_resv_packets_lost = 0;
    public long video_resv_delay = 0;
    public long audio_send_packets = 0;
    public long audio_send_packets_lost = 0;
    public long audio_resv_packets = 0;
    public long audio_resv_packets_lost = 0;

    /**
     * Rebuilt by initTrackStatses with one entry per element of trackStatsList, in the same order.
     */
    public List<MediaTrackStats> trackStatses;
    /**
     * Inner, not static, classes, so each instance belongs to an enclosing ConnectionStatsWrapper
     * and can reach its fields.
     */
    public abstract class MediaTrackStats {
        public String codecName;
        public String id;
        public String trackId;
    }

    public class VideoSenderMediaTrackStats extends MediaTrackStats {
        /**
         * The initializer dereferences the enclosing wrapper's connectionStats, so these objects
         * may only be created after that field is assigned; initTrackStatses later replaces this
         * value with the track's own adaptReason.
         */
        public ConnectionStats.AdaptReason adaptReason = connectionStats.new AdaptReason();
        public int adaptChanges = 0;
        public long bytesSent = 0;
        public long packetsSent = 0;
        public long packetsLost = 0;
        public long firsReceived = 0;
        public long plisReceived = 0;
        public long naksReceived = 0;
        public int frameWidthSent = 0;
        public int frameHeightSent = 0;
        public int frameRateSent = 0;
        public long rtt = 0;
    }

    public class VideoReceiverMediaTrackStats extends MediaTrackStats {
        public long bytesReceived = 0;
        public long packetsReceived = 0;
        public long packetsLost = 0;
        public long firsSent = 0;
        public long naksSent = 0;
        public long plisSent = 0;
        public int frameWidthReceived = 0;
        public int frameHeightReceived = 0;
        public int frameRateReceived = 0;
        public int frameRateOutput = 0;
        public long currentDelayMs = 0;
    }

    public class AudioSenderMediaTrackStats extends MediaTrackStats{
        public long bytesSent = 0;
        public long packetsSent = 0;
        public long packetsLost = 0;
        public long rtt = 0;
        public int audioInputLevel = 0;
    }

    public class AudioReceiverMediaTrackStats extends MediaTrackStats {
        public long bytesReceived = 0;
        public long packetsReceived = 0;
        public long packetsLost = 0;
        public long delayEstimatedMs = 0;
        public int audioOutputLevel = 0;
    }

    public Date timeStamp;
    /**
     * Raw track list kept from the snapshot; initTrackStatses reads it.
     */
    public List<ConnectionStats.MediaTrackStats> trackStatsList;
    public ConnectionStats connectionStats;
    /**
     * Package-private video summaries, also filled in initTrackStatses from the sender and
     * receiver tracks.
     */
    long videoBytesSent = 0;
    long videoSendFrameWidth = 0;
    long videoSendFrameHeight = 0;
    long videoBytesReceived = 0;
    long videoReceivedFrameWidth = 0;
    long videoReceivedFrameHeight = 0;
    /**
     * Expects intelStats with non-null videoBandwidthStats and mediaTracksStatsList, since both
     * are read without checks.
     */
    ConnectionStatsWrapper(ConnectionStats intelStats) {
        this.timeStamp = intelStats.timeStamp;
        this.availableReceiveBandwidth = intelStats.videoBandwidthStats.availableReceiveBandwidth;
        this.availableSendBandwidth = intelStats.videoBandwidthStats.availableSendBandwidth;
        this.transmitBitrate = intelStats.videoBandwidthStats.transmitBitrate;
        this.reTransmitBitrate = intelStats.videoBandwidthStats.reTransmitBitrate;

        // connectionStats must be set before initTrackStatses runs, because creating a
        // VideoSenderMediaTrackStats reads it in its field initializer.
        trackStatsList = intelStats.mediaTracksStatsList;
        connectionStats = intelStats;
        initTrackStatses();

    }

    /**
     * Replaces trackStatses on each call but does not reset the top-level counters, which are
     * overwritten only by tracks present in the list.
     */
    public void initTrackStatses() {
        trackStatses = new ArrayList<MediaTrackStats>();
        for (ConnectionStats.MediaTrackStats stats : trackStatsList) {
            MediaTrackStats gts = null;
            // A video receiver track fills the top-level fields, each mirrored into its
            // video_resv_ or videoReceived counterpart; a track with packetsLost 12 sets both
            // packetsLost and video_resv_packets_lost to 12.
            if (stats instanceof ConnectionStats.VideoReceiverMediaTrackStats) {
                ConnectionStats.VideoReceiverMediaTrackStats s = (ConnectionStats.VideoReceiverMediaTrackStats)stats;
                gts = new VideoReceiverMediaTrackStats();
                this.bytesReceived = s.bytesReceived;
                this.videoBytesReceived = s.bytesReceived;
                this.packetsReceived = s.packetsReceived;
                this.video_resv_packets = s.packetsReceived;
                this.video_resv_packets_lost = s.packetsLost;
                this.packetsLost = s.packetsLost;
                this.firsSent = s.firsSent;
                this.naksSent = s.naksSent;
                this.plisSent = s.plisSent;
                this.frameWidthReceived = s.frameWidthReceived;
                this.videoReceivedFrameWidth = s.frameWidthReceived;
                this.frameHeightReceived = s.frameHeightReceived;
                this.videoReceivedFrameHeight = s.frameHeightReceived;
                this.frameRateReceived = s.frameRateReceived;
                this.frameRateOutput = s.frameRateOutput;
                this.currentDelayMs = s.currentDelayMs;
                this.video_resv_delay = s.currentDelayMs;
            } else if (stats instanceof ConnectionStats.VideoSenderMediaTrackStats) {
                // Sender values go into the per-track object, and bytes, packets, loss and frame
                // size also go into the top-level video send fields.
                gts = new VideoSenderMediaTrackStats();
                ConnectionStats.VideoSenderMediaTrackStats s = (ConnectionStats.VideoSenderMediaTrackStats)stats;
                ((VideoSenderMediaTrackStats)gts).adaptReason = s.adaptReason;
                ((VideoSenderMediaTrackStats)gts).adaptChanges = s.adaptChanges;
                ((VideoSenderMediaTrackStats)gts).bytesSent = s.bytesSent;
                this.videoBytesSent = s.bytesSent;
                ((VideoSenderMediaTrackStats)gts).packetsSent = s.packetsSent;
                ((VideoSenderMediaTrackStats)gts).packetsLost = s.packetsLost;
                this.video_send_packets = s.packetsSent;
                this.video_send_packets_lost = s.packetsLost;
                ((VideoSenderMediaTrackStats)gts).firsReceived = s.firsReceived;
                ((VideoSenderMediaTrackStats)gts).plisReceived = s.plisReceived;
                ((VideoSenderMediaTrackStats)gts).naksReceived = s.naksReceived;
                ((VideoSenderMediaTrackStats)gts).frameWidthSent = s.frameWidthSent;
                this.videoSendFrameWidth = s.frameWidthSent;
                ((VideoSenderMediaTrackStats)gts).frameHeightSent = s.frameHeightSent;
                this.videoSendFrameHeight = s.frameHeightSent;
                ((VideoSenderMediaTrackStats)gts).frameRateSent = s.frameRateSent;
                ((VideoSenderMediaTrackStats)gts).rtt = s.rtt;
            } else if (stats instanceof ConnectionStats.AudioSenderMediaTrackStats) {
                gts = new AudioSenderMediaTrackStats();
                ConnectionStats.AudioSenderMediaTrackStats s = (ConnectionStats.AudioSenderMediaTrackStats)stats;
                ((AudioSenderMediaTrackStats)gts).bytesSent = s.bytesSent;
                ((AudioSenderMediaTrackStats)gts).packetsSent = s.packetsSent;
                ((AudioSenderMediaTrackStats)gts).packetsLost = s.packetsLost;
                this.audio_send_packets = s.packetsSent;
                this.audio_send_packets_lost = s.packetsLost;
                ((AudioSenderMediaTrackStats)gts).rtt = s.rtt;
                ((AudioSenderMediaTrackStats)gts).audioInputLevel = s.audioInputLevel;
            } else {
                // Any track not matched above is treated as an audio receiver, so the list is
                // expected to hold only these four kinds; another subtype would fail the cast
                // below.
                gts = new AudioReceiverMediaTrackStats();
                ConnectionStats.AudioReceiverMediaTrackStats s = (ConnectionStats.AudioReceiverMediaTrackStats)stats;
                ((AudioReceiverMediaTrackStats)gts).bytesReceived = s.bytesReceived;
                ((AudioReceiverMediaTrackStats)gts).packetsReceived = s.packetsReceived;
                ((AudioReceiverMediaTrackStats)gts).packetsLost = s.packetsLost;
                ((AudioReceiverMediaTrackStats)gts).delayEstimatedMs = s.delayEstimatedMs;
                this.audio_resv_packets = s.packetsReceived;
                this.audio_resv_packets_lost = s.packetsLost;
                ((AudioReceiverMediaTrackStats)gts).audioOutputLevel = s.audioOutputLevel;
            }
            // Shared identifiers are copied last, after whichever branch created gts.
            gts.codecName = stats.codecName;
            gts.id = stats.id;
            gts.trackId = stats.trackId;
            trackStatses.add(gts);
        }

    }
}
