/*
 * Wraps an Android AudioTrack for a player. init creates and starts the track through DeviceUtil
 * and attaches an AudioTrackPositionTracker. write pushes encoded or PCM data and keeps a running
 * frame count, and getCurrentPositionUs turns either the tracker's position or an estimate from
 * that count into media time. init, release, write, volume and pause changes all hold
 * audioTrackLock, while getCurrentPositionUs, getPlaybackHeadPosition and getSampleRate read the
 * track without it. The first write after init or release anchors media time to that buffer's
 * presentation time through MediaPositionParameters.
 */
package com.dalsaria.media.player;

import android.media.AudioFormat;
import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;

import com.dalsaria.media.utils.DeviceUtil;
import com.dalsaria.media.utils.RalrerixPlayerLog;
import com.dalsaria.media.utils.Util;

public class AudioSink {

    private static final String TAG = "AudioSink";

    private AudioTrack audioTrack;
    private AudioTrackPositionTracker audioTrackPositionTracker;

    /**
     * Guards replacing, writing and reconfiguring audioTrack; the position and sample-rate getters
     * read the track without taking it.
     */
    private final Object audioTrackLock = new Object();

    /**
     * Frames accepted since the last release, counted only for writes the track took in full; the
     * base for the write-duration estimate and for getLatency.
     */
    private long writeSampleCount = 0;
    /**
     * Clock time in microseconds of the last complete write; this sentinel means unset, and in
     * fallback mode getCurrentPositionUs returns 0 while it is unset.
     */
    private long lastWriteSampleTimeUs = -9223372036854775807L;
    /**
     * Last position extrapolated in fallback mode; cleared on resume and release so the
     * clock-based advance restarts from a fresh estimate.
     */
    private long lastUpdatePositionUs = -9223372036854775807L;
    // system time in us of the last audio position update.
    private long lastUpdatePositionSystemUs = -9223372036854775807L;
    /**
     * Bytes per frame given by the caller, used only to count IEC61937 frames; zero makes those
     * writes count as 0 frames.
     */
    private int frameSize = 0;
    private final AudioTimestamp audioTimestamp = new AudioTimestamp();

    /**
     * Set by getLatency whenever the head position read is zero or negative, and reported as 1 or
     * 0 by hasPlayPositionError.
     */
    private boolean playHeadPositionError = false;
    private MediaPositionParameters mediaPositionParameters = new MediaPositionParameters(0, 0);
    /**
     * True until the first write after init or release records the media-time anchor.
     */
    private boolean startMediaTimeUsNeedsInit = true;

    private float playSpeed = 1f;

    private boolean isInit = false;

    /**
     * Chooses the position source: true uses the tracker, false uses the write-count estimate.
     * Only IEC61937 passthrough can make it false, through DeviceUtil's check of iecInfo.
     */
    private boolean hasValidPlaybackPosition = true;

    private final Clock clock = new SystemClock();

    /**
     * Set by the tracker's frame-mismatch callback and cleared by each successful init.
     */
    private boolean positionMismatchError = false;

    public boolean isInit() {
        return isInit;
    }

    /**
     * Returns 0 once the track reaches STATE_INITIALIZED and is playing; otherwise releases it,
     * leaves audioTrack null and isInit false, and returns -1. Passthrough is detected by
     * comparing audioOutputType with the PASSTHROUGH ordinal.
     */
    public int init(int sampleRate, int channels, int audioFormat, int audioOutputType, int frameSize, String iecInfo) {
        int ret = -1;

        synchronized (audioTrackLock) {
            boolean isSPDIFOutput = audioOutputType == RalrerixPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_PASSTHROUGH.ordinal();
            audioTrack = DeviceUtil.createAudioTrack(sampleRate, channels, audioFormat, audioOutputType);
            this.frameSize = frameSize;

            RalrerixPlayerLog.i(TAG, "init audio track " + sampleRate + " " + channels + " " + audioFormat + " " + audioOutputType + " " + frameSize);
            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                // Of the callbacks, only a frame-position mismatch raises an error flag; a
                // system-time mismatch is just logged, and the rest are ignored.
                audioTrackPositionTracker = new AudioTrackPositionTracker(new AudioTrackPositionTracker.Listener() {
                    @Override
                    public void onPositionFramesMismatch(long audioTimestampPositionFrames, long audioTimestampSystemTimeUs, long systemTimeUs, long playbackPositionUs) {
                        RalrerixPlayerLog.e(TAG, "onPositionFramesMismatch"
                                + " audioTimestampPositionFrames: " + audioTimestampPositionFrames
                                + " audioTimestampSystemTimeUs: " + audioTimestampSystemTimeUs
                                + " systemTimeUs: " + systemTimeUs
                                + " playbackPositionUs: " + playbackPositionUs);
                        positionMismatchError = true;
                    }

                    @Override
                    public void onSystemTimeUsMismatch(long audioTimestampPositionFrames, long audioTimestampSystemTimeUs, long systemTimeUs, long playbackPositionUs) {
                        RalrerixPlayerLog.e(TAG, "onSystemTimeUsMismatch"
                                + " audioTimestampPositionFrames: " + audioTimestampPositionFrames
                                + " audioTimestampSystemTimeUs: " + audioTimestampSystemTimeUs
                                + " systemTimeUs: " + systemTimeUs
                                + " playbackPositionUs: " + playbackPositionUs);
                    }

                    @Override
                    public void onInvalidLatency(long latencyUs) {

                    }

                    @Override
                    public void onPositionAdvancing(long playoutStartSystemTimeMs) {

                    }

                    @Override
                    public void onUnderrun(int bufferSize, long bufferSizeMs) {

                    }
                });
                // set audioTrackPositionTracker param
                audioTrackPositionTracker.setAudioTrack(audioTrack, isSPDIFOutput, audioFormat,
                        isSPDIFOutput ? -1 : Util.getPcmFrameSize(audioFormat, channels),
                        DeviceUtil.getAudioTrackBuffer(sampleRate, DeviceUtil.getChannelConfig(channels), audioFormat, audioOutputType));
                // Clock and speed are set before start so the tracker begins with the speed last
                // given to setPlaySpeed, even if that came before init.
                audioTrackPositionTracker.setClock(clock);
                audioTrackPositionTracker.setAudioTrackPlaybackSpeed(playSpeed);
                // The tracker is started before the track plays, matching the order pause(false)
                // uses on resume.
                audioTrackPositionTracker.start();
                audioTrack.play();
                isInit = true;
                hasValidPlaybackPosition = true;
                // Reset to true above so a previous IEC session's result does not carry over.
                if (isSPDIFOutput && audioFormat == AudioFormat.ENCODING_IEC61937) {
                    hasValidPlaybackPosition = DeviceUtil.hasValidIECPlaybackPosition(iecInfo);
                }
                positionMismatchError = false;
                return 0;
            } else {
                audioTrack.release();
                audioTrack = null;
                isInit = false;
                ret = -1;
                RalrerixPlayerLog.e(TAG, "audioTrack init failed sampleRate: " + sampleRate + " channels:" + channels + " audioFormat:" + audioFormat + " passthrough: " + isSPDIFOutput);
            }
        }

        return ret;
    }

    /**
     * Clears counters and the media anchor so the next init and first write start from zero. An
     * exception from stop or release is logged and not rethrown.
     */
    public void releaseAudioTrack() {
        synchronized (audioTrackLock) {
            if (audioTrack == null) {
                RalrerixPlayerLog.i(TAG, "no audio track to release");
                return;
            }

            try {
                isInit = false;
                writeSampleCount = 0;
                lastWriteSampleTimeUs = -9223372036854775807L;
                lastUpdatePositionUs = -9223372036854775807L;
                lastUpdatePositionSystemUs = -9223372036854775807L;
                frameSize = 0;
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
                audioTrackPositionTracker.reset();
                startMediaTimeUsNeedsInit = true;
                mediaPositionParameters = new MediaPositionParameters(/* mediaTimeUs= */ 0, /* audioTrackPositionUs= */ 0);
                RalrerixPlayerLog.d(TAG, "audio track release");
            } catch (Exception e) {
                RalrerixPlayerLog.e(TAG, "releaseAudioTrack exception: " + e.getMessage());
            }
        }
    }

    /**
     * Returns the bytes the track accepted, or 0 with no track or on an exception. The frame count
     * advances only when the whole buffer was taken. For PCM 16-bit stereo, 4096 bytes count
     * 4096/2/2 = 1024 frames. AC-3, E-AC-3, AC-4 and DTS counts come from parsing the buffer's
     * sync frame, and TrueHD keeps the caller's count. Any other encoding counts 0, so it never
     * moves the write-based position.
     */
    public int write(byte[] buffer, int length, int sampleCount, long presentationTimeUs) {
        try {
            synchronized (audioTrackLock) {
                if (audioTrack == null) {
                    return 0;
                }

                // Anchors media time to the frames already written. For a first write after init,
                // writeSampleCount is 0, so track position 0 maps to max(0, pts), for example
                // 2,000,000 us.
                if (startMediaTimeUsNeedsInit) {
                    mediaPositionParameters = new MediaPositionParameters(
                            /* mediaTimeUs= */ Math.max(0, presentationTimeUs),
                            /* audioTrackPositionUs= */ Util.sampleCountToDurationUs(writeSampleCount, audioTrack.getSampleRate()));
                    startMediaTimeUsNeedsInit = false;
                }
                int retSize = 0;
                retSize = audioTrack.write(buffer, 0, length);
                if (retSize == length) {
                    int audioFormat = audioTrack.getAudioFormat();
                    switch (audioFormat) {

                        case AudioFormat.ENCODING_AC4:
                            sampleCount = DeviceUtil.Ac4Util.parseAc4SyncframeAudioSampleCount(buffer);
                            break;
                        case AudioFormat.ENCODING_AC3:
                        case AudioFormat.ENCODING_E_AC3:
                            sampleCount = DeviceUtil.Ac3Util.parseAc3SyncframeAudioSampleCount(buffer);
                            break;
                        case AudioFormat.ENCODING_IEC61937:
                            // The zero check avoids a division by zero when init was given
                            // frameSize 0.
                            if (frameSize != 0)
                                sampleCount = retSize / frameSize;
                            else
                                sampleCount = 0;
                            break;
                        case AudioFormat.ENCODING_DOLBY_TRUEHD:
                            // keep the sample count given by the caller
                            break;
                        case AudioFormat.ENCODING_PCM_16BIT:
                            sampleCount = retSize / 2 / audioTrack.getChannelCount();
                            break;
                        case AudioFormat.ENCODING_DTS:
                        case AudioFormat.ENCODING_DTS_HD:
                            sampleCount = DeviceUtil.DTSUtil.parseDtsAudioSampleCount(buffer);
                            break;

                        default:
                            sampleCount = 0;
                    }
                    writeSampleCount += sampleCount;
                    lastWriteSampleTimeUs = clock.nanoTime() / 1000;
                }
                return retSize;
            }
        } catch (Exception ae) {
            RalrerixPlayerLog.e(TAG, "write audio data exception: " + ae.getMessage());
        }
        return 0;
    }

    /**
     * length counts floats, not frames, so frames are length divided by the channel count; 2048
     * stereo floats add 1024 frames. Below Lollipop nothing is written and retSize stays 0.
     */
    public int write(float[] buffer, int length, long presentationTimeUs) {
        synchronized (audioTrackLock) {
            if (audioTrack == null) {
                return 0;
            }

            if (startMediaTimeUsNeedsInit) {
                mediaPositionParameters = new MediaPositionParameters(
                        /* mediaTimeUs= */ Math.max(0, presentationTimeUs),
                        /* audioTrackPositionUs= */ Util.sampleCountToDurationUs(writeSampleCount, audioTrack.getSampleRate()));
                startMediaTimeUsNeedsInit = false;
            }
            int retSize = 0;
            if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP)
                retSize = audioTrack.write(buffer, 0, length, AudioTrack.WRITE_BLOCKING);
            if (retSize == length) {
                writeSampleCount += length / audioTrack.getChannelCount();
                lastWriteSampleTimeUs = clock.nanoTime() / 1000;
            }
            return retSize;
        }
    }

    /**
     * Divides the volume by 100 to get the track gain, so 50 gives 0.5; it has no effect below
     * Lollipop.
     */
    public void setVolume(int volume) {
        synchronized (audioTrackLock) {
            if (audioTrack == null)
                return;
            if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP)
                audioTrack.setVolume(volume / 100f);
        }
    }

    /**
     * Channel 1 plays only the left side and any value other than 0 or 1 plays only the right,
     * both at the player's volume. Channel 0 restores both sides, but only on Lollipop or later.
     */
    public void setSoundChannel(int channel, RalrerixPlayer ralrerixPlayer) {
        synchronized (audioTrackLock) {
            if (audioTrack == null)
                return;
            try {
                switch (channel) {
                    case 1:
                        audioTrack.setStereoVolume(ralrerixPlayer.getVolume() / 100f, 0f);
                        break;
                    case 0:
                        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP)
                            audioTrack.setVolume(ralrerixPlayer.getVolume() / 100f);
                        break;
                    default:
                        audioTrack.setStereoVolume(0f, ralrerixPlayer.getVolume() / 100f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a negative millisecond figure. With nothing written it returns the negated device
     * latency. Otherwise it uses frames written minus frames played, divided by the sample rate.
     * With 48000 written, a head at 43200 and a rate of 48000, that is 100 ms, so it returns -100.
     */
    public int getLatency() {
        float audioLatency = 0;

        try {
            synchronized (audioTrackLock) {
                if (audioTrack == null)
                    return 0;

                // Nothing written yet: report the device latency.
                if (writeSampleCount == 0) {
                    return -DeviceUtil.getAudioLatency(audioTrack);
                } else {
                    // The timestamp frame is used only on KitKat or lower when getTimestamp
                    // succeeds; otherwise the plain head position is read.
                    long playbackHeadPosition =
                            Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && audioTrack.getTimestamp(audioTimestamp)
                                    ? audioTimestamp.framePosition
                                    : audioTrack.getPlaybackHeadPosition();

                    playHeadPositionError = playbackHeadPosition <= 0;
                    // When the head reports nothing played, the whole written amount is taken as
                    // latency up to 3000 ms. Beyond that it uses the timestamp's age in ms, and
                    // falls back to the device latency if that age is not negative.
                    if (playbackHeadPosition <= 0 && audioTrack.getTimestamp(audioTimestamp)) {
                        audioLatency = writeSampleCount * 1.0f / audioTrack.getSampleRate() * 1000.0f;
                        if (audioLatency <= 3000) {
                            return (int) -audioLatency;
                        } else {
                            float latency = (audioTimestamp.nanoTime - System.nanoTime()) / 1e6f;
                            if (latency >= 0)
                                latency = -DeviceUtil.getAudioLatency(audioTrack);
                            return (int) latency;
                        }
                    } else {
                        audioLatency = (writeSampleCount - playbackHeadPosition) * 1.0f / audioTrack.getSampleRate() * 1000.0f;
                        // A negative difference means the head reads ahead of what was written, so
                        // the device latency is used instead.
                        if (!(audioLatency < 0) && playbackHeadPosition > 0)
                            return (int) -audioLatency;

                        return -DeviceUtil.getAudioLatency(audioTrack);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, when audioTrack may be null.
        return -DeviceUtil.getAudioLatency(audioTrack);
    }

    public int hasPlayPositionError() {
        return playHeadPositionError ? 1 : 0;
    }

    /**
     * Resuming clears the last write time and last position. In fallback mode the position then
     * reads 0 until the next complete write, instead of counting the paused interval.
     */
    public void pause(boolean pause) {
        synchronized (audioTrackLock) {
            try {
                if (audioTrack != null) {
                    RalrerixPlayerLog.d(TAG, "audio track pause: " + pause);
                    if (pause) {
                        audioTrackPositionTracker.pause();
                        audioTrack.pause();
                    } else {
                        lastWriteSampleTimeUs = -9223372036854775807L;
                        lastUpdatePositionUs = -9223372036854775807L;
                        audioTrackPositionTracker.start();
                        audioTrack.play();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when there is no track or the call throws.
     */
    public int getPlaybackHeadPosition() {
        try {
            if (audioTrack != null) {
                return audioTrack.getPlaybackHeadPosition();
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public float getSampleRate() {
        if (audioTrack != null) {
            return audioTrack.getSampleRate();
        } else {
            return 0;
        }
    }

    /**
     * Returns the playout position mapped to media time. syncPositionUs is used only to log a
     * correction of 100 ms or more. If an exception occurs, it returns the raw write duration
     * without media mapping.
     */
    public long getCurrentPositionUs(long syncPositionUs) {
        if (audioTrack == null) {
            return 0;
        }

        // Duration of the audio written so far, from the sample count and the sample rate.
        long writeSampleDurationUs = Util.sampleCountToDurationUs(writeSampleCount, audioTrack.getSampleRate());

        long positionUs = -9223372036854775807L;
        try {
            if (hasValidPlaybackPosition) {
                positionUs = audioTrackPositionTracker.getCurrentPositionUs();
                if (writeSampleDurationUs < positionUs) {
                    RalrerixPlayerLog.i(TAG, "write duration us " + writeSampleDurationUs + " may be incorrect " + " tracker us: " + positionUs);
                }
            } else {
                if (lastWriteSampleTimeUs == -9223372036854775807L) {
                    return 0;
                }

                long systemTimeUs = clock.nanoTime() / 1000;
                audioTrack.getTimestamp(audioTimestamp);
                // Fallback estimate: the written duration, plus the time since the last write,
                // minus the device latency converted from ms to us. For 1,000,000 us written,
                // 20,000 us since the write and 50 ms latency, it gives 970,000.
                positionUs = writeSampleDurationUs + systemTimeUs - lastWriteSampleTimeUs - DeviceUtil.getAudioLatency(audioTrack) * 1000L;
                if (positionUs <= 0) {
                    return 0;
                }

                // audioTimestamp.nanoTime / 1000  is system time on us.
                long systemTimeDeltaUs = systemTimeUs - (audioTimestamp.nanoTime / 1000);
                // The timestamp is a second or more old: report the position without extrapolation.
                if (systemTimeDeltaUs >= 1000000) {
                    return positionUs;
                }
                if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                    return positionUs;
                }
                // advance position with system time delta.
                positionUs += systemTimeDeltaUs;

                // After the first fallback call, the position advances only by elapsed system time
                // from the previous result. New writes do not move it until pause or release
                // clears the stored values.
                if (lastUpdatePositionSystemUs != -9223372036854775807L && lastUpdatePositionUs != -9223372036854775807L) {
                    long systemTimeDelta = systemTimeUs - lastUpdatePositionSystemUs;
                    positionUs = lastUpdatePositionUs + systemTimeDelta;
                }

                // record last audio position.
                lastUpdatePositionSystemUs = systemTimeUs;
                lastUpdatePositionUs = positionUs;
            }

            // Both position sources go through the same anchor so the result is media time.
            long calculatePositionUs = applyMediaPositionParameters(positionUs);

            long correctionUs = syncPositionUs - calculatePositionUs;

            // Logs only when all three positions are positive, so startup zeros do not produce
            // noise.
            if (positionUs > 0 && calculatePositionUs > 0 && syncPositionUs > 0 && Math.abs(correctionUs) >= 100000) {
                RalrerixPlayerLog.d(TAG, "audio correction: " + correctionUs
                        + " writeSampleDurationUs: " + writeSampleDurationUs
                        + " syncTimeUs: " + syncPositionUs
                        + " positionUs: " + positionUs
                        + " media params: (track positionUs: " + mediaPositionParameters.audioTrackPositionUs + " mediaTimeUs: " + mediaPositionParameters.mediaTimeUs + ")"
                        + " calculatePositionUs: " + calculatePositionUs);
            }

            return calculatePositionUs;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return writeSampleDurationUs;
    }

    // Maps a playout position to media time and records the drift caused by the play speed.
    private long applyMediaPositionParameters(long positionUs) {
        // Playout is measured from the anchor's track position. With an anchor of (track 0, media
        // 2,000,000), a position of 500,000 returns 2,500,000. The speed-scaled media duration
        // only feeds the stored drift, not the returned value.
        long playoutDuration = positionUs - mediaPositionParameters.audioTrackPositionUs;
        long mediaDuration = Util.getMediaDurationForPlayoutDuration(playoutDuration, playSpeed);
        long newPositionUs = mediaPositionParameters.mediaTimeUs + playoutDuration;
        mediaPositionParameters.mediaPositionDriftUs = playoutDuration - mediaDuration;
        return newPositionUs;
    }

    /**
     * Safe to call before init; the stored speed is handed to the tracker when init creates it.
     */
    public void setPlaySpeed(float speed) {
        playSpeed = speed;
        if (audioTrackPositionTracker != null) {
            audioTrackPositionTracker.setAudioTrackPlaybackSpeed(playSpeed);
        }
    }

    /**
     * The media time recorded at the current anchor, which is 0 after release until the next
     * write.
     */
    public long getMediaStartTimeUs() {
        return mediaPositionParameters.mediaTimeUs;
    }

    public boolean isPositionMismatchError() {
        return positionMismatchError;
    }

    /**
     * False before init or after release. After a successful init it is true unless the tracker
     * reports it is stuck.
     */
    public boolean isValid() {
        if (!isInit())
            return false;

        return audioTrackPositionTracker != null ? !audioTrackPositionTracker.hasStuck() : true;
    }

    /**
     * Stores parameters used to calculate the current media position.
     */
    static final class MediaPositionParameters {
        /**
         * The track position, in us of written frames, where media time equals mediaTimeUs. The
         * drift field is rewritten on every position mapping.
         */
        public final long audioTrackPositionUs;
        public long mediaTimeUs;
        public long mediaPositionDriftUs;

        /**
         * Logs each new anchor, which happens at the first write after init or release and on
         * release itself.
         */
        private MediaPositionParameters(long mediaTimeUs, long audioTrackPositionUs) {
            this.mediaTimeUs = mediaTimeUs;
            this.audioTrackPositionUs = audioTrackPositionUs;

            RalrerixPlayerLog.d(TAG, "update media time us: " + mediaTimeUs + " track position: " + audioTrackPositionUs);
        }
    }
}
