package com.dalsaria.media.player;

import android.media.AudioTimestamp;
import android.media.AudioTrack;

/**
 * Works out the playback position of an AudioTrack in microseconds: from the track's timestamp
 * when it has one, else from its playback head position (whose 32-bit frame counter wraps), at the
 * track's playback speed. Tells the listener when the timestamp disagrees with the head position
 * and reports a track whose head has stopped moving while playing as stuck.
 */
class AudioTrackPositionTracker {

    interface Listener {
        void onPositionFramesMismatch(long audioTimestampPositionFrames, long audioTimestampSystemTimeUs,
                                      long systemTimeUs, long playbackPositionUs);

        void onSystemTimeUsMismatch(long audioTimestampPositionFrames, long audioTimestampSystemTimeUs,
                                    long systemTimeUs, long playbackPositionUs);

        void onInvalidLatency(long latencyUs);

        void onPositionAdvancing(long playoutStartSystemTimeMs);

        void onUnderrun(int bufferSize, long bufferSizeMs);
    }

    /** A timestamp or head position this far from the other is taken as wrong. */
    private static final long MAX_AUDIO_TIMESTAMP_OFFSET_US = 5_000_000;
    /** A playing track whose head does not move for this long is stuck. */
    private static final long STUCK_THRESHOLD_US = 500_000;

    private final Listener listener;
    private final AudioTimestamp audioTimestamp = new AudioTimestamp();
    private Clock clock = new SystemClock();
    private AudioTrack audioTrack;
    private boolean isPassthrough;
    private int outputPcmFrameSize;
    private int bufferSize;
    private int sampleRate;
    private float playbackSpeed = 1f;
    private boolean playing;

    private long lastRawHeadPosition;
    private long rawHeadWrapCount;
    private long lastHeadChangeSystemUs;
    private boolean advancing;

    AudioTrackPositionTracker(Listener listener) {
        this.listener = listener;
    }

    void setAudioTrack(AudioTrack audioTrack, boolean isPassthrough, int encoding, int outputPcmFrameSize, int bufferSize) {
        this.audioTrack = audioTrack;
        this.isPassthrough = isPassthrough;
        this.outputPcmFrameSize = outputPcmFrameSize;
        this.bufferSize = bufferSize;
        this.sampleRate = audioTrack.getSampleRate();
        lastRawHeadPosition = 0;
        rawHeadWrapCount = 0;
        advancing = false;
        lastHeadChangeSystemUs = clock.nanoTime() / 1000;
    }

    void setClock(Clock clock) {
        this.clock = clock;
    }

    void setAudioTrackPlaybackSpeed(float speed) {
        this.playbackSpeed = speed;
    }

    void start() {
        playing = true;
        lastHeadChangeSystemUs = clock.nanoTime() / 1000;
    }

    void pause() {
        playing = false;
    }

    void reset() {
        playing = false;
        audioTrack = null;
    }

    /** The head position in frames, with the wraps of its 32-bit counter added. */
    private long getPlaybackHeadPosition() {
        long raw = 0xFFFFFFFFL & audioTrack.getPlaybackHeadPosition();
        long nowUs = clock.nanoTime() / 1000;
        if (raw < lastRawHeadPosition) {
            rawHeadWrapCount++;
        }
        if (raw != lastRawHeadPosition) {
            if (!advancing && raw > 0) {
                advancing = true;
                listener.onPositionAdvancing(clock.elapsedRealtime());
            }
            lastHeadChangeSystemUs = nowUs;
        }
        lastRawHeadPosition = raw;
        return raw + (rawHeadWrapCount << 32);
    }

    private long framesToUs(long frames) {
        return sampleRate == 0 ? 0 : frames * 1_000_000L / sampleRate;
    }

    long getCurrentPositionUs() {
        if (audioTrack == null) {
            return 0;
        }
        long systemTimeUs = clock.nanoTime() / 1000;
        long headPositionUs = framesToUs(getPlaybackHeadPosition());
        if (playing && audioTrack.getTimestamp(audioTimestamp)) {
            long timestampSystemUs = audioTimestamp.nanoTime / 1000;
            long timestampPositionUs = framesToUs(audioTimestamp.framePosition);
            if (Math.abs(timestampSystemUs - systemTimeUs) > MAX_AUDIO_TIMESTAMP_OFFSET_US) {
                listener.onSystemTimeUsMismatch(audioTimestamp.framePosition, timestampSystemUs, systemTimeUs, headPositionUs);
            } else if (Math.abs(timestampPositionUs - headPositionUs) > MAX_AUDIO_TIMESTAMP_OFFSET_US) {
                listener.onPositionFramesMismatch(audioTimestamp.framePosition, timestampSystemUs, systemTimeUs, headPositionUs);
            } else {
                return timestampPositionUs + (long) ((systemTimeUs - timestampSystemUs) * playbackSpeed);
            }
        }
        return headPositionUs;
    }

    /** Whether the track plays but its head has not moved for a while. */
    boolean hasStuck() {
        if (audioTrack == null || !playing || !advancing) {
            return false;
        }
        getPlaybackHeadPosition();
        return clock.nanoTime() / 1000 - lastHeadChangeSystemUs > STUCK_THRESHOLD_US;
    }
}
