package com.dalsaria.media.player;

import android.content.Context;
import android.view.Surface;

/**
 * Decides for each decoded video frame whether to render it now, schedule it for a release time,
 * drop it, skip it or try again later, from how early it is against the playback position. The
 * {@link FrameTimingEvaluator} gives the drop and force-release thresholds.
 */
class VideoFrameReleaseControl {

    static final int FRAME_RELEASE_IMMEDIATELY = 0;
    static final int FRAME_RELEASE_SCHEDULED = 1;
    static final int FRAME_RELEASE_DROP = 2;
    static final int FRAME_RELEASE_SKIP = 3;
    static final int FRAME_RELEASE_IGNORE = 4;
    static final int FRAME_RELEASE_TRY_AGAIN_LATER = 5;

    interface FrameTimingEvaluator {
        boolean shouldDropFrame(long earlyUs, long elapsedRealtimeUs, boolean isLast);

        boolean shouldForceReleaseFrame(long earlyUs, long elapsedSinceLastReleaseUs);

        boolean shouldIgnoreFrame(long shouldRenderTimeUs, long sampleRealTimeUs, long elapsedTime,
                                  boolean isLastFrame, boolean mustRenderFrame) throws RuntimeException;
    }

    /** What the last decision found: how early the frame is and when to release it. */
    static class FrameReleaseInfo {
        private long earlyUs;
        private long earlyUsPTSDiff;
        private long releaseTimeNs;

        FrameReleaseInfo() {
        }

        long getEarlyUs() {
            return earlyUs;
        }

        long getEarlyUsPTSDiff() {
            return earlyUsPTSDiff;
        }

        long getReleaseTimeNs() {
            return releaseTimeNs;
        }
    }

    private final FrameTimingEvaluator frameTimingEvaluator;
    private final long allowedJoiningTimeMs;
    private Clock clock = new SystemClock();
    private Surface outputSurface;
    private float frameRate;
    private float playbackSpeed = 1f;
    private boolean started;
    private boolean firstFrameReleased;
    private long lastReleaseRealtimeUs = -1;
    private long joiningDeadlineMs = -1;

    VideoFrameReleaseControl(Context context, FrameTimingEvaluator frameTimingEvaluator, long allowedJoiningTimeMs) {
        this.frameTimingEvaluator = frameTimingEvaluator;
        this.allowedJoiningTimeMs = allowedJoiningTimeMs;
    }

    void setClock(Clock clock) {
        this.clock = clock;
    }

    void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    void setOutputSurface(Surface surface) {
        if (outputSurface != surface) {
            outputSurface = surface;
            firstFrameReleased = false;
        }
    }

    void setPlaybackSpeed(float speed) {
        if (speed > 0) {
            playbackSpeed = speed;
        }
    }

    void onStarted() {
        started = true;
        lastReleaseRealtimeUs = clock.elapsedRealtime() * 1000;
        joiningDeadlineMs = allowedJoiningTimeMs > 0 ? clock.elapsedRealtime() + allowedJoiningTimeMs : -1;
    }

    void onStopped() {
        started = false;
        joiningDeadlineMs = -1;
    }

    void reset() {
        firstFrameReleased = false;
        lastReleaseRealtimeUs = -1;
    }

    /** Marks a frame as released; answers whether it was the first since the last reset. */
    boolean onFrameReleasedIsFirstFrame() {
        boolean first = !firstFrameReleased;
        firstFrameReleased = true;
        lastReleaseRealtimeUs = clock.elapsedRealtime() * 1000;
        return first;
    }

    /**
     * @param presentationTimeUs  the frame's time
     * @param positionUs          the playback position, measured at elapsedRealtimeUs
     * @param elapsedRealtimeUs   when positionUs was measured
     * @param maxScheduleAheadUs  frames earlier than this are tried again later
     */
    int getFrameReleaseAction(long presentationTimeUs, long positionUs, long elapsedRealtimeUs,
                              long maxScheduleAheadUs, FrameReleaseInfo info) {
        long nowRealtimeUs = clock.elapsedRealtime() * 1000;
        info.earlyUsPTSDiff = presentationTimeUs - positionUs;
        long earlyUs = (long) (info.earlyUsPTSDiff / playbackSpeed);
        if (started) {
            earlyUs -= nowRealtimeUs - elapsedRealtimeUs;
        }
        info.earlyUs = earlyUs;
        info.releaseTimeNs = clock.nanoTime() + earlyUs * 1000;

        if (!firstFrameReleased) {
            return FRAME_RELEASE_IMMEDIATELY;
        }
        if (!started) {
            return FRAME_RELEASE_TRY_AGAIN_LATER;
        }
        long sinceLastReleaseUs = lastReleaseRealtimeUs < 0 ? 0 : nowRealtimeUs - lastReleaseRealtimeUs;
        if (frameTimingEvaluator.shouldIgnoreFrame(presentationTimeUs, positionUs, nowRealtimeUs, false, false)) {
            return FRAME_RELEASE_IGNORE;
        }
        if (frameTimingEvaluator.shouldForceReleaseFrame(earlyUs, sinceLastReleaseUs)) {
            return FRAME_RELEASE_IMMEDIATELY;
        }
        if (frameTimingEvaluator.shouldDropFrame(earlyUs, elapsedRealtimeUs, false)) {
            boolean joining = joiningDeadlineMs > 0 && clock.elapsedRealtime() < joiningDeadlineMs;
            return joining ? FRAME_RELEASE_SKIP : FRAME_RELEASE_DROP;
        }
        if (earlyUs > maxScheduleAheadUs) {
            return FRAME_RELEASE_TRY_AGAIN_LATER;
        }
        return FRAME_RELEASE_SCHEDULED;
    }
}
