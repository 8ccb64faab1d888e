/*
 * Wraps an Android MediaCodec video decoder and decides, for each decoded frame, whether to render
 * it at a scheduled time, render it now, drop it, or hold it for a later call. The order of setup
 * is setContext, then setSurface, then init. setContext builds the VideoFrameReleaseControl, clock
 * and release-info objects that almost every other method uses. setSurface must come before init
 * because configure reads the surface field. The caller then cycles dequeueInputBuffer,
 * getInputBuffer or getInputBufferRaw, and queueInputBuffer to feed data, and calls
 * drainOutputBuffer to pull frames. Codec access is serialized on the inherited mediaCodecLock,
 * and release nulls the codec so that later calls fail softly.
 */
package com.dalsaria.media.player;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.dalsaria.media.utils.RalrerixPlayerLog;
import com.dalsaria.media.utils.MediaCodecUtil;
import com.dalsaria.media.utils.Util;

import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;

class MediaCodecVideoRenderer extends BaseMediaCodecWrapper {

    private static final String TAG = "MediaCodecVideoRenderer";
    /**
     * Reflection handles are resolved once on first use and cached statically, so every renderer
     * instance shares them.
     */
    private static Class<?>  sDirectByteBufferClass = null;
    private static Method sGetAddressMethod = null;
    private static Method sGetCapacityMethod = null;
    private VideoFrameReleaseControl videoFrameReleaseControl;
    private Clock clock;
    /**
     * Clock time in ms of the last output buffer or the last queued end-of-stream input;
     * drainOutputBuffer uses it to decide when to force end-of-stream.
     */
    private long eofFlagTime;
    private VideoFrameReleaseControl.FrameReleaseInfo videoFrameReleaseInfo;
    /**
     * Release time of the previously scheduled frame, compared against the next one so that two
     * frames are not rendered at the same timestamp.
     */
    private long lastFrameReleaseTimeNs;
    private Surface surface;
    /**
     * Index of an output buffer dequeued but not yet released, or -1 when none is held; while it
     * is held, drainOutputBuffer reuses it instead of dequeuing again.
     */
    private int outputBufferIndex = -1;
    // cleared once the playback speed differs from 1.0
    private boolean usePositionTrackerTime = true;

    public MediaCodecVideoRenderer() {
    }

    /**
     * Builds the format, creates and starts the codec and returns true, or false on failure. A
     * zero colour value or null extraData or hdrInfo leaves that key unset. If an exception occurs
     * with mime "video/mpeg", the partial codec is released and init runs once more with
     * "video/mpeg2". That second call cannot loop, because its mime no longer matches.
     */
    public boolean init(String mime, int mediaWidth, int mediaHeight, int mediaRotationAngle, byte[] extraData, byte[] hdrInfo, int colorRangeInt, int colorTransferInt, int colorSpaceInt, int mediaProfile) {
        try {
            synchronized (mediaCodecLock) {
                RalrerixPlayerLog.d(TAG, "init media codec w: " + mediaWidth + " h: " + mediaHeight + " rotate: "
                        + mediaRotationAngle + " extraData: " + extraData + " hdrData: " + hdrInfo + " colorRange: "
                        + colorRangeInt + " colorTrans: " + colorTransferInt + " colorStandard: " + colorSpaceInt + " profile: "
                        + mediaProfile + " mime: " + mime);
                mediaFormat = MediaFormat.createVideoFormat(mime, mediaWidth, mediaHeight);
                if (mediaRotationAngle != 0) {
                    mediaFormat.setInteger(MediaFormat.KEY_ROTATION, mediaRotationAngle);
                }
                if (extraData != null) {
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(extraData));
                }
                if (hdrInfo != null) {
                    mediaFormat.setByteBuffer("hdr-static-info", ByteBuffer.wrap(hdrInfo));
                }
                if (colorTransferInt != 0) {
                    mediaFormat.setInteger(MediaFormat.KEY_COLOR_TRANSFER, colorTransferInt);
                }

                if (colorRangeInt != 0) {
                    mediaFormat.setInteger(MediaFormat.KEY_COLOR_RANGE, colorRangeInt);
                }

                if (colorSpaceInt != 0) {
                    mediaFormat.setInteger(MediaFormat.KEY_COLOR_STANDARD, colorSpaceInt);
                }
                // The utility may add mime-specific keys to the format before the codec is created
                // from it.
                MediaCodecUtil.injectVideoParameters(mime, mediaFormat);
                mediaCodec = MediaCodecUtil.createMediaCodec(mime, mediaProfile);
                if (mediaCodec != null) {
                    mediaCodecInfo = new MediaCodec.BufferInfo();
                    // The surface must already be set through setSurface, or the codec is
                    // configured with a null surface.
                    mediaCodec.configure(mediaFormat, surface, null, 0);
                    mediaCodec.start();
                    // Frame-release control is started on the main looper after init returns, not
                    // inside the lock.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            MediaCodecVideoRenderer.this.start();
                        }
                    });
                    return true;
                } else {
                    RalrerixPlayerLog.e(TAG, "failed to create codec for mime: " + mime + " profile: " + mediaProfile);
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            if (TextUtils.equals("video/mpeg", mime)) {
                RalrerixPlayerLog.e(TAG, "try use video/mpeg2 instead");
                synchronized (mediaCodecLock) {
                    if (mediaCodec != null) {
                        try {
                            mediaCodec.release();
                        } catch (Exception releaseException) {
                            RalrerixPlayerLog.e(TAG, "media codec release exception: " + releaseException.getMessage());
                        }
                        mediaCodec = null;
                    }
                }
                return init("video/mpeg2", mediaWidth, mediaHeight, mediaRotationAngle, extraData, hdrInfo, colorRangeInt, colorTransferInt, colorSpaceInt, mediaProfile);
            } else {
                RalrerixPlayerLog.e(TAG, "init media codec failed message: " + e.getMessage());
            }
            return false;
        }
    }

    /**
     * setFrameRate, setSurface, start and release all dereference videoFrameReleaseControl, so
     * setContext must have run first.
     */
    public void setFrameRate(int frameRate) {
        videoFrameReleaseControl.setFrameRate(frameRate);
    }

    public void setSurface(Surface surface) {
        VideoFrameReleaseControl videoFrameReleaseControl = this.videoFrameReleaseControl;
        this.surface = surface;
        videoFrameReleaseControl.setOutputSurface(surface);
    }

    public void pause(boolean paused) {
    }

    public void start() {
        videoFrameReleaseControl.onStarted();
    }

    /**
     * Flushing runs only after a buffer has been dequeued since the last flush, because
     * dequeueInputBuffer and drainOutputBuffer set mediaCodecCanFlush and this method clears it. A
     * second flush with no dequeue in between is skipped.
     */
    @Override
    public void flush() {
        try {
            synchronized (mediaCodecLock) {
                if (mediaCodec == null) {
                    return;
                }
                if (mediaCodecCanFlush) {
                    RalrerixPlayerLog.d(TAG, "flush video media codec");
                    mediaCodecCanFlush = false;
                    mediaCodec.flush();
                    // Release timing and any held output index are reset together with the codec,
                    // because a held index is invalid after a flush.
                    videoFrameReleaseControl.reset();
                    setOutputBufferIndex(-1);
                } else {
                    RalrerixPlayerLog.d(TAG, "not flush video media codec now");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getOutputBufferIndex() {
        return outputBufferIndex;
    }

    private void setOutputBufferIndex(int outputBufferIndex) {
        this.outputBufferIndex = outputBufferIndex;
    }

    /**
     * Returns six longs. Slot 0 is the output index or -1, followed by size, flags and pts. Slot 3
     * holds -2 to signal end-of-stream. Slot 4 is 0 when the frame was handled or is being held in
     * state 1, and -1 otherwise. Slot 5 is 0 when the frame was rendered or kept, -1 when it was
     * dropped, skipped or nothing was available, and -2 on an audio position mismatch. Every
     * failure, including a null codec or a thrown error, comes back as the empty-buffer array.
     */
    public long[] drainOutputBuffer(long shouldDrainTimeUs, int state,
                                    int dropRenderCount, long preDrainTimeUs, long mediaStartTimeUs,
                                    boolean hasVideo, RalrerixPlayer player) {
        try {
            synchronized (mediaCodecLock) {
                if (mediaCodec == null) {
                    return new long[]{-1, 0, -1, -1, -1, -1};//empty buffer
                }
                int outputIndex;
                // A held index skips dequeuing, so mediaCodecInfo still describes that held buffer
                // from its earlier dequeue.
                if (getOutputBufferIndex() == -1) {
                    outputIndex = mediaCodec.dequeueOutputBuffer(mediaCodecInfo, 0);
                } else {
                    outputIndex = getOutputBufferIndex();
                }
                if (outputIndex >= 0) {
                    // Any valid output restarts the force-end timer used in the no-output branch.
                    eofFlagTime = clock.elapsedRealtime();
                    setOutputBufferIndex(outputIndex);
                    mediaCodecCanFlush = true;
                    if ((mediaCodecInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 || mediaCodecInfo.flags == 5) {
                        setOutputBufferIndex(-1);
                        //这里是 BUFFER_FLAG_END_OF_STREAM的情况，直接处理了就好了
                        return new long[]{outputIndex, 0, mediaCodecInfo.flags, -2, -1, -1};//eof value
                    }
                    // Timestamps are kept from going backwards. For example, with preDrainTimeUs
                    // 40000 and a decoded pts of 33000, the pts becomes 40000.
                    if (preDrainTimeUs > 0) {//预处理时间 > 0 的话
                        if (mediaCodecInfo.presentationTimeUs < preDrainTimeUs) {//信息时间小于预处理时间
                            //如果获取的时间比pre的时间小 则使用前一刻的时间
                            RalrerixPlayerLog.i(TAG, "video pts decrease pre pts: " + preDrainTimeUs
                                    + " info pts: " + mediaCodecInfo.presentationTimeUs);
                            mediaCodecInfo.presentationTimeUs = Math.max(preDrainTimeUs, mediaCodecInfo.presentationTimeUs);
                        }
                    }

                    // decides which is the local time which currently frame should render
                    AudioSink audioSink = player.getAudioSink();
                    long elapsedRealMs = clock.elapsedRealtime();
                    long elapsedRealUs = Util.msToUs(elapsedRealMs);

                    // Audio position is used as the reference only when the video clock is off,
                    // speed has stayed 1.0 and the audio sink reports itself valid.
                    boolean refAudioTime = !hasVideo && usePositionTrackerTime && audioSink.isValid();
                    long calculateOutputUs = shouldDrainTimeUs;
                    if (refAudioTime) {
                        long mediaStartTimeOffset = mediaStartTimeUs;
                        // The sink is queried in absolute time and the offset is removed again.
                        // For example, shouldDrainTimeUs 1000000 and mediaStartTimeUs 500000 query
                        // 1500000; a result of 1480000 gives 980000.
                        calculateOutputUs = audioSink.getCurrentPositionUs(shouldDrainTimeUs
                                + mediaStartTimeOffset) - mediaStartTimeOffset;
                    }

                    //判断当前应该是丢帧、渲染、还是跳过等行为。
                    int action = videoFrameReleaseControl.getFrameReleaseAction(mediaCodecInfo.presentationTimeUs, calculateOutputUs,
                            elapsedRealUs, 1000000, videoFrameReleaseInfo);//会计算出 是丢帧 还是渲染帧 还是other
                    // The mismatch check runs after the release action is computed but before any
                    // buffer is released, so the held index survives for the next call.
                    if (refAudioTime) {
                        if (audioSink.isPositionMismatchError() && !hasVideo) {
                            return new long[]{-1, 0, -1, -1, -1, -2};//mismatch error
                        }
                    }
                    // True for positive multiples of five, such as 5 or 10. A dropped or skipped
                    // buffer is then still sent to the surface instead of being discarded.
                    boolean dropRenderFrame = dropRenderCount > 0 && (dropRenderCount % 5) == 0;
                    // 2: drop the frame
                    if (action == VideoFrameReleaseControl.FRAME_RELEASE_DROP) {
                        RalrerixPlayerLog.e(TAG, "drop buffer " + " outputBufferIndex: " + getOutputBufferIndex()
                                + " use video clock: " + hasVideo + " sync time us: "
                                + shouldDrainTimeUs + " sync time tracker: " + calculateOutputUs
                                + " sync start offset: " + audioSink.getMediaStartTimeUs() + " sync time diff: " + (shouldDrainTimeUs - calculateOutputUs)
                                + " info.presentationTimeUs: " + mediaCodecInfo.presentationTimeUs
                                + " sync diff: " + (shouldDrainTimeUs - mediaCodecInfo.presentationTimeUs)
                                + " sync tracker diff: " + (calculateOutputUs - mediaCodecInfo.presentationTimeUs)
                                + " drop render: " + dropRenderFrame + " drop frame rate: " + dropRenderCount
                                + " earlyUs: " + videoFrameReleaseInfo.getEarlyUs() + " earlyUsPTSDiff: " + videoFrameReleaseInfo.getEarlyUsPTSDiff());
                        // When video is its own clock, a late frame is shown at once rather than
                        // dropped.
                        if (hasVideo) {
                            RalrerixPlayerLog.i(TAG, "use video clock time do not drop");
                            action = VideoFrameReleaseControl.FRAME_RELEASE_IMMEDIATELY;
                        }
                    } else if (state == 1
                            && action == VideoFrameReleaseControl.FRAME_RELEASE_TRY_AGAIN_LATER
                            && player.isAudioFinish()) {
                        RalrerixPlayerLog.d(TAG, "audio is finish not again later");
                        // In state 1 with audio finished, a frame that would wait is released now
                        // instead of being held.
                        action = VideoFrameReleaseControl.FRAME_RELEASE_IMMEDIATELY;
                    }


                    switch (action) {
                        case VideoFrameReleaseControl.FRAME_RELEASE_TRY_AGAIN_LATER:
                            // try again later, the buffer is kept for the next call
                            return new long[]{outputIndex, mediaCodecInfo.size, mediaCodecInfo.flags,
                                    mediaCodecInfo.presentationTimeUs, state == 1 ? 0 : -1, 0};
                        case VideoFrameReleaseControl.FRAME_RELEASE_SCHEDULED:
                            // scheduled release
                            long releaseTimeNs = videoFrameReleaseInfo.getReleaseTimeNs();
                            // A frame whose release time equals the previous one is discarded, so
                            // only the first frame mapped to that instant is rendered.
                            if (releaseTimeNs == lastFrameReleaseTimeNs) {
                                mediaCodec.releaseOutputBuffer(getOutputBufferIndex(), false);
                            } else {
                                renderOutputBufferV21(getOutputBufferIndex(), releaseTimeNs);
                            }
                            videoFrameReleaseControl.onFrameReleasedIsFirstFrame();
                            lastFrameReleaseTimeNs = releaseTimeNs;
                            setOutputBufferIndex(-1);
                            return new long[]{outputIndex, mediaCodecInfo.size, mediaCodecInfo.flags,
                                    mediaCodecInfo.presentationTimeUs, 0, 0};
                        case VideoFrameReleaseControl.FRAME_RELEASE_IMMEDIATELY:
                            // release immediately
                            long now = clock.nanoTime();
                            // The current clock time is passed as the release timestamp, so the
                            // frame is shown as soon as possible.
                            renderOutputBufferV21(getOutputBufferIndex(), now);
                            videoFrameReleaseControl.onFrameReleasedIsFirstFrame();
                            setOutputBufferIndex(-1);
                            return new long[]{outputIndex, mediaCodecInfo.size, mediaCodecInfo.flags,
                                    mediaCodecInfo.presentationTimeUs, 0, 0};
                        case VideoFrameReleaseControl.FRAME_RELEASE_DROP:
                        case VideoFrameReleaseControl.FRAME_RELEASE_SKIP:
                            // Dropped and skipped frames share one path; dropRenderFrame alone
                            // decides whether the surface still receives them.
                            mediaCodec.releaseOutputBuffer(getOutputBufferIndex(), dropRenderFrame);
                            setOutputBufferIndex(-1);
                            return new long[]{outputIndex, mediaCodecInfo.size, mediaCodecInfo.flags,
                                    mediaCodecInfo.presentationTimeUs, 0, -1};
                        default:
                            // For any other action the index is not cleared, so the buffer stays
                            // held and is returned again on the next call.
                            return new long[]{getOutputBufferIndex(), mediaCodecInfo.size, mediaCodecInfo.flags,
                                    mediaCodecInfo.presentationTimeUs, -1, -1};
                    }
                } else {
                    // In state 1 with no output, end-of-stream is forced once 618 ms have passed
                    // since eofFlagTime; before that, -1 in slot 3 tells the caller to keep
                    // polling.
                    if (state == 1) {
                        // force eof when no output arrived within 618 ms
                        boolean forceEnd = (clock.elapsedRealtime() - eofFlagTime) >= 618;
                        RalrerixPlayerLog.i(TAG, "eof but not get valid output index: " + outputIndex + " flag: "
                                + mediaCodecInfo.flags + " force eof? " + forceEnd);
                        return new long[]{-1, 0, mediaCodecInfo.flags, forceEnd ? -2 : -1, -1, -1};//eof value
                    }
                }
                // Resetting the counter here means stack-trace throttling applies only to
                // consecutive failures.
                exceptionPrint.set(0);
                return new long[]{-1, 0, -1, -1, -1, -1};//empty buffer
            }
        } catch (Throwable e) {
            // Only the first 19 consecutive failures print a trace, since the counter must stay
            // below 20 after incrementing.
            if (exceptionPrint.incrementAndGet() < 20) {
                e.printStackTrace();
            }
            return new long[]{-1, 0, -1, -1, -1, -1};//empty buffer
        }
    }

    public String getCodecName() {
        return mediaCodec != null ? mediaCodec.getName() : "";
    }


    /**
     * On API 21 and later the buffer is queued for display at releaseTimeNs. Older devices ignore
     * the timestamp and render at once.
     */
    private void renderOutputBufferV21(int index, long releaseTimeNs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaCodec.releaseOutputBuffer(index, releaseTimeNs);
        } else {
            mediaCodec.releaseOutputBuffer(index, true);
        }
    }

    @Override
    public void release() {
        synchronized (mediaCodecLock) {
            setOutputBufferIndex(-1);
            // Stop and release are in separate try blocks, so a failing stop does not prevent
            // release.
            if (mediaCodec != null) {
                try {
                    mediaCodec.stop();
                } catch (Exception e) {
                    RalrerixPlayerLog.e(TAG, "media codec stop exception: " + e.getMessage());
                }
                try {
                    mediaCodecCanFlush = false;
                    mediaCodec.release();
                    RalrerixPlayerLog.d(TAG, "video media codec release");
                } catch (Exception e) {
                    RalrerixPlayerLog.e(TAG, "media codec release exception: " + e.getMessage());
                } finally {
                    // The fields are nulled even if release throws. Later drain and flush calls
                    // then see a null codec and return early, while input calls fail inside their
                    // own try blocks and return null or -1.
                    mediaCodec = null;
                    mediaFormat = null;
                    mediaCodecInfo = null;
                }
            }
            // Release control is stopped even when no codec existed.
            videoFrameReleaseControl.onStopped();
        }
    }

    /**
     * Returns a cleared input buffer for a dequeued index, or null for a negative index or any
     * failure. Clearing resets position and limit, so the caller writes from offset 0; calling
     * clear through Buffer binds it to Buffer's method.
     */
    public ByteBuffer getInputBuffer(int index) {
        if (index < 0) {
            return null;
        }
        try {
            ByteBuffer inputBuffer;
            synchronized (mediaCodecLock) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    inputBuffer = mediaCodec.getInputBuffer(index);
                } else {
                    // Before API 21, the index selects from the codec's input buffer array.
                    inputBuffer = mediaCodec.getInputBuffers()[index];
                }
            }
            if (inputBuffer != null) {
                ((Buffer) inputBuffer).clear();
                exceptionPrint.set(0);
            }
            return inputBuffer;
        } catch (Exception e) {
            if (exceptionPrint.incrementAndGet() < 20) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the direct buffer's native address and capacity, found by reflection, as two longs.
     * It returns null when no buffer is available or any reflective step fails. The capacity is
     * read as an int and widened.
     */
    public long[] getInputBufferRaw(int index) {
        ByteBuffer byteBuffer = getInputBuffer(index);
        if (byteBuffer != null) {
            try {
                if (null == sDirectByteBufferClass) {
                    try {
                        sDirectByteBufferClass = Class.forName("java.nio.DirectByteBuffer");
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
                if (null != sDirectByteBufferClass && null == sGetAddressMethod) {
                    sGetAddressMethod = sDirectByteBufferClass.getMethod("address");
                    sGetAddressMethod.setAccessible(true);
                }
                if (null != sDirectByteBufferClass && null == sGetCapacityMethod) {
                    sGetCapacityMethod = sDirectByteBufferClass.getMethod("capacity");
                    sGetCapacityMethod.setAccessible(true);
                }
                if (null != sGetAddressMethod && null != sGetCapacityMethod) {
                    return new long[]{(long) (sGetAddressMethod.invoke(byteBuffer)),
                            (int) (sGetCapacityMethod.invoke(byteBuffer))};
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int queueInputBuffer(int inputIndex, int sampleSize, long presentationTimeUs, int sampleFlags) {
        if (inputIndex < 0) {
            return -1;
        }
        try {
            synchronized (mediaCodecLock) {
                // A flag value of 1 from the caller is treated as end-of-stream. It is mapped to
                // MediaCodec's flag, and the force-end timer restarts. Any other flags pass
                // through unchanged, and the data always starts at offset 0.
                if (sampleFlags == 1) {
                    RalrerixPlayerLog.d(TAG, "queue eof flag");
                    eofFlagTime = clock.elapsedRealtime();
                    mediaCodec.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    mediaCodec.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, sampleFlags);
                }
            }
            exceptionPrint.set(0);
            return 0;
        } catch (Exception e) {
            if (exceptionPrint.incrementAndGet() < 20) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Polls without waiting, with a timeout of 0. It returns the index or -1, and a valid index
     * marks the codec as flushable.
     */
    public int dequeueInputBuffer() {
        try {
            int index = -1;
            synchronized (mediaCodecLock) {
                index = mediaCodec.dequeueInputBuffer(0);
            }
            if (index >= 0) {
                mediaCodecCanFlush = true;
                exceptionPrint.set(0);
            }
            return index;
        } catch (Exception e) {
            if (exceptionPrint.incrementAndGet() < 20) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Once any speed other than 1.0 is set, audio-position timing stays off for this renderer,
     * even if the speed later returns to 1.0.
     */
    public void setPlaySpeed(float speed) {
        if (!Util.isFloatEqual(speed, 1.0f, 0.00001f)) {
            usePositionTrackerTime = false;
        }
        videoFrameReleaseControl.setPlaybackSpeed(speed);
    }

    public void setContext(Context context) {
        // Builds the release control with its timing rules, then the clock and reusable
        // release-info object that drainOutputBuffer fills on each call.
        videoFrameReleaseControl = new VideoFrameReleaseControl(context, new VideoFrameReleaseControl.FrameTimingEvaluator() {
            @Override
            public boolean shouldDropFrame(long earlyUs, long elapsedRealtimeUs, boolean isLast) {
                // A frame is dropped when it is more than 30 ms late, unless it is the last one.
                return earlyUs < -30000L && !isLast;
            }

            @Override
            public boolean shouldForceReleaseFrame(long earlyUs, long elapsedSinceLastReleaseUs) {
                // A late frame is forced out when it is 30 ms to 0.5 s late and more than 0.1 s
                // has passed since the last release. For example, a frame 45 ms late after 150 ms
                // without a release is forced out.
                return earlyUs < -30000L && earlyUs > -500000/*0.5 sec*/ && elapsedSinceLastReleaseUs > 100000/*0.1 sec*/;
            }

            @Override
            public boolean shouldIgnoreFrame(long shouldRenderTimeUs, long sampleRealTimeUs, long elapsedTime, boolean isLastFrame, boolean mustRenderFrame) throws RuntimeException {
                // No frame is ever ignored by this evaluator.
                return false;
            }
        }, 5000L);
        clock = new SystemClock();
        videoFrameReleaseControl.setClock(clock);
        videoFrameReleaseInfo = new VideoFrameReleaseControl.FrameReleaseInfo();
    }
}
