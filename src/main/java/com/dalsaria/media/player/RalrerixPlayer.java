/*
 * Wraps a native media player that is identified by the handle from nativeInit, and passes every
 * control and query call through with that handle. Slow work runs on a cached thread pool:
 * opening, seeking, loading external subtitles, switching to a passthrough audio track and
 * callback-based release. Key events run on a single-thread executor. Events from the native side
 * come back through private callback methods that wrap the data and post messages to a Handler,
 * which fans them out to the registered player and subtitle listeners on its own thread. The class
 * also owns the Java-side MediaCodec video renderer, audio decoder and AudioSink, which private
 * bridge methods expose to the native engine. After release the pool is null, so open and queued
 * seeks do nothing.
 */
package com.dalsaria.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.dalsaria.media.player.overlay.Overlay;
import com.dalsaria.media.player.overlay.OverlayRender;
import com.dalsaria.media.player.subtitle.SubtitleData;
import com.dalsaria.media.player.subtitle.SubtitleHelper;
import com.dalsaria.media.player.subtitle.SubtitleLoadRet;
import com.dalsaria.media.utils.DeviceUtil;
import com.dalsaria.media.utils.RalrerixPlayerLog;
import com.dalsaria.media.utils.MediaCodecUtil;
import com.dalsaria.media.utils.NativeLibLoader;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RalrerixPlayer {
    private static final String TAG = "RalrerixPlayer";
    /**
     * Type code the codec bridge methods compare against; any other value sends
     * dequeueInputBuffer, flushMediaCodec and releaseMediaCodec to the audio decoder instead of
     * the video renderer.
     */
    private static final int CODEC_VIDEO = 2;
    /**
     * Message codes for the handler, each matched by one case in
     * RalrerixPlayerHandler.handleMessage; MSG_SEEK is posted by the public seek method, the
     * others by the private callback methods.
     */
    private static final int MSG_OPEN_SUCCESS = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_SEEK = 3;
    private static final int MSG_STATE_CHANGED = 4;
    private static final int MSG_SUBTITLE = 5;
    private static final int MSG_OVERLAY = 6;
    private static final int MSG_SUBTITLE_LOAD_RET = 7;
    /**
     * error codes
     */
    public static final int ERROR_UNKNOW = -1;
    /**
     * 打开失败
     */
    public static final int ERROR_OPEN_FAILED = -1001;
    /**
     * seek 失败
     */
    public static final int ERROR_SEEK_FAILED = -1002;
    /**
     * 音频解码失败
     */
    public static final int ERROR_AUDIO_DECODE = -1003;
    /**
     * 视频解码失败
     */
    public static final int ERROR_VIDEO_DECODE = -1004;
    /**
     * 打开音频Filter失败
     */
    public static final int ERROR_OPEN_AUDIO_FILTER = -1005;
    /**
     * 打开视频Filter失败
     */
    public static final int ERROR_OPEN_VIDEO_FILTER = -1006;
    /**
     * 数据为空
     */
    public static final int ERROR_BUFFER_EMPTY = -1007;
    /**
     * player states
     */
    public static final int PLAYER_STATE_IDLE = 0;
    /**
     * The Java side reads these states back from nativeGetPlayerState: OPENING and SEEKING block
     * pause, seek, track and sound channel changes, and COMPETE starts the loop restart in
     * handleOnStateChanged.
     */
    public static final int PLAYER_STATE_OPENING = 1;
    public static final int PLAYER_STATE_READY = 2;
    public static final int PLAYER_STATE_PLAYING = 3;
    public static final int PLAYER_STATE_PAUSED = 4;
    public static final int PLAYER_STATE_SEEKING = 5;
    public static final int PLAYER_STATE_COMPETE = 6;
    public static final int PLAYER_STATE_CLOSED = 7;
    public static final int PLAYER_STATE_BUFFERING = 8;
    public static final int PLAYER_STATE_STILL = 9;

    public static final int MEDIA_TYPE_AUDIO_VIDEO = 1000;
    public static final int MEDIA_TYPE_AUDIO = 1001;
    public static final int MEDIA_TYPE_VIDEO = 1002;

    /**
     * Handle returned by nativeInit and passed as the first argument of every native call;
     * dispatchKeyEvent treats 0 as having no native player.
     */
    private long playerId;
    private String url;
    /**
     * Held weakly, so the player does not keep the Context reachable; checkDisplaySupportDovi
     * reports -1 once it is unset or cleared.
     */
    private WeakReference<Context> context;
    /**
     * Pool for open, seek, external subtitle loading, passthrough track switching and
     * callback-based release; release sets it to null, after which open and handleSeek skip their
     * work.
     */
    private ExecutorService executorService;
    /**
     * A single thread, so queued key events reach the native side in the order dispatchKeyEvent
     * received them; release discards the queued ones with shutdownNow.
     */
    private ExecutorService eventDispatchExecutor;
    /**
     * Uses the Looper of the thread that constructs the player, so every listener callback runs on
     * that thread; Handler's no-argument constructor throws when that thread has no Looper.
     */
    private final Handler handler = new RalrerixPlayerHandler(this);
    /**
     * Created lazily by the add methods and set back to null by release; a null list means no
     * listener is registered.
     */
    private List<PlayerListener> playerListenerList;
    private List<SubtitleListener> subtitleListenerList;
    /**
     * One Runnable reused for every seek: handleSeek sets the time and then submits it, so two
     * submissions that are still queued both run with the later time.
     */
    private SeekTask seekTask;
    /**
     * When true, a COMPETE state change becomes seek(0) and is not reported to listeners.
     */
    private boolean looping;
    /**
     * Created lazily on the pool by the first external subtitle load; it converts incoming
     * subtitle data and is reset when the subtitle track changes.
     */
    private SubtitleHelper subtitleHelper;
    private MediaCodecVideoRenderer videoCodecRenderer;
    private MediaCodecAudioDecoder audioCodec;
    private AudioSink audioSink;
    private DirListListener dirListListener;

    static {
        // Loads the native library when the class initialises, before the constructor calls
        // nativeInit or any other native method.
        NativeLibLoader.loadLibrary(NativeLibLoader.NativeLib.MEDIA);
    }

    public RalrerixPlayer() {
        this(PlayType.PLAY_TYPE_AUDIO_VIDEO, DemuxType.DEMUX_TYPE_NORMAL, AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIO_TRACK);
    }

    public RalrerixPlayer(PlayType playType) {
        this(playType, DemuxType.DEMUX_TYPE_NORMAL, AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIO_TRACK);
    }

    public RalrerixPlayer(DemuxType demuxType) {
        this(PlayType.PLAY_TYPE_AUDIO_VIDEO, demuxType, AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIO_TRACK);
    }

    public RalrerixPlayer(AudioOutputType audioOutputType) {
        this(PlayType.PLAY_TYPE_AUDIO_VIDEO, DemuxType.DEMUX_TYPE_NORMAL, audioOutputType);
    }

    /**
     * The enum ordinals go to nativeInit, so reordering constants in PlayType, DemuxType or
     * AudioOutputType changes what the native side receives.
     */
    public RalrerixPlayer(PlayType playType, DemuxType demuxType, AudioOutputType audioOutputType) {
        executorService = Executors.newCachedThreadPool();
        eventDispatchExecutor = Executors.newSingleThreadExecutor();
        seekTask = new SeekTask();
        // The executors and seekTask are assigned before the native player is created.
        playerId = nativeInit(playType.ordinal(), demuxType.ordinal(), audioOutputType.ordinal());
        videoCodecRenderer = new MediaCodecVideoRenderer();
        audioCodec = new MediaCodecAudioDecoder();
        audioSink = new AudioSink();
    }

    /**
     * The player keeps only a weak reference, but it hands the Context itself to the video
     * renderer.
     */
    public void setContext(Context context) {
        this.context = new WeakReference<>(context);
        videoCodecRenderer.setContext(context);
    }

    /**
     * The level argument is ignored; every native log line is written at debug level.
     */
    private void logFromNative(String tag, String msg, int level) {
        RalrerixPlayerLog.d(tag, msg);
    }

    /**
     * Passed to nativeInit by ordinal.
     */
    public enum PlayType {
        PLAY_TYPE_AUDIO_VIDEO,
        PLAY_TYPE_AUDIO,
        PLAY_TYPE_VIDEO

    }

    public enum AudioOutputType {
        AUDIO_OUTPUT_TYPE_AUDIO_TRACK,
        AUDIO_OUTPUT_TYPE_PASSTHROUGH,
        AUDIO_OUTPUT_TYPE_OPENSL
    }

    public enum DecodeType {
        DECODE_TYPE_HARDWARE,
        DECODE_TYPE_SOFTWARE
    }

    /**
     * Passed to nativeInit by ordinal.
     */
    public enum DemuxType {
        DEMUX_TYPE_NORMAL,
        DEMUX_TYPE_BLURAY,
        DEMUX_TYPE_BLURAY_NAVIGATOR
    }

    /**
     * setSoundChannel passes the ordinal to the native side, so CH_STEREO is 0 and CH_7POINT1 is
     * 8.
     */
    public enum SoundChannel {
        CH_STEREO,
        CH_LEFT,
        CH_RIGHT,
        CH_2POINT1,
        CH_3POINT1,
        CH_4POINT1,
        CH_5POINT1,
        CH_6POINT1,
        CH_7POINT1
    }

    /**
     * setSyncType passes the ordinal to the native side.
     */
    public enum SyncType {
        SYNC_TYPE_DROP_FRAME_NONE,
        SYNC_TYPE_DROP_FRAME_DECODE,
        SYNC_TYPE_DROP_FRAME_RENDER,
        SYNC_TYPE_DROP_FRAME_DECODE_RENDER,
        SYNC_TYPE_NONE
    }

    /**
     * Every method is called on the handler's thread, in registration order.
     */
    public interface PlayerListener {
        void onError(int errorCode, int subErrorCode);

        void openSuccess(int result);

        void onStateChanged(int newState, int oldState);
    }

    /**
     * onSubtitleData, onOverlayData and onSubtitleLoad arrive through the handler, but
     * getSubtitleBitmap is called synchronously by getBitmap on whatever thread calls it, and the
     * first non-null bitmap wins.
     */
    public interface SubtitleListener {
        void onSubtitleData(SubtitleData subtitleData);

        void onOverlayData(Overlay overlay);

        Bitmap getSubtitleBitmap(int width, int height);

        void onSubtitleLoad(SubtitleLoadRet subtitleLoadRet);
    }

    /**
     * Posted to the handler once the release steps have finished on the pool.
     */
    public interface ReleaseCallback {
        void onReleaseComplete();
    }

    /**
     * Consulted by listDir; with no listener set, listDir returns null.
     */
    public interface DirListListener {
        String[] dirList(String dirPath, String pattern);
    }

    public void setDirListListener(DirListListener dirListListener) {
        this.dirListListener = dirListListener;
    }

    private void handleOpenSuccess(int result) {
        if (playerListenerList != null) {
            for (PlayerListener playerListener : playerListenerList) {
                playerListener.openSuccess(result);
            }
        }
    }

    private void handleOnError(int errorCode, int subErrorCode) {
        if (playerListenerList != null) {
            for (PlayerListener playerListener : playerListenerList) {
                playerListener.onError(errorCode, subErrorCode);
            }
        }
    }

    /**
     * With looping on, the end state is swallowed: for COMPETE (6) after PLAYING (3), seek(0) is
     * queued and no listener sees (6, 3); with looping off, or for any other state, every listener
     * gets the pair.
     */
    private void handleOnStateChanged(int state, int oldState) {
        if (state == PLAYER_STATE_COMPETE && looping) {
            seek(0);
        } else {
            if (playerListenerList != null) {
                for (PlayerListener playerListener : playerListenerList) {
                    playerListener.onStateChanged(state, oldState);
                }
            }
        }

    }

    /**
     * Checks OPENING again when the message is handled, because the state can change between
     * seek() posting and this call; once release has nulled the pool, the seek is dropped.
     */
    private void handleSeek(long time) {
        if (executorService != null && getPlayerState() != PLAYER_STATE_OPENING) {
            seekTask.setTime(time);
            executorService.submit(seekTask);
        }
    }

    private void handleOnSubtitleData(SubtitleData subtitleData) {
        if (subtitleListenerList != null) {
            for (SubtitleListener subtitleListener : subtitleListenerList) {
                subtitleListener.onSubtitleData(subtitleData);
            }
        }
    }

    private void handleOverlay(Overlay overlay) {
        if (subtitleListenerList != null) {
            for (SubtitleListener subtitleListener : subtitleListenerList) {
                subtitleListener.onOverlayData(overlay);
            }
        }
    }

    private void handleSubtitleLoad(SubtitleLoadRet subtitleLoadRet) {
        if (null != subtitleListenerList) {
            for (SubtitleListener subtitleListener : subtitleListenerList) {
                subtitleListener.onSubtitleLoad(subtitleLoadRet);
            }
        }
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice, and one remove
     * call takes out only its first occurrence.
     */
    public void addPlayerListener(PlayerListener playerListener) {
        if (playerListenerList == null) {
            playerListenerList = new ArrayList<>();
        }
        playerListenerList.add(playerListener);
    }

    public void removePlayerListener(PlayerListener playerListener) {
        if (playerListenerList != null) {
            playerListenerList.remove(playerListener);
        }
    }

    /**
     * Lazily creates the list; duplicates are kept, as in addPlayerListener.
     */
    public void addSubtitleListener(SubtitleListener subtitleListener) {
        if (subtitleListenerList == null) {
            subtitleListenerList = new ArrayList<>();
        }
        subtitleListenerList.add(subtitleListener);
    }

    public void removeSubtitleListener(SubtitleListener subtitleListener) {
        if (subtitleListenerList != null) {
            subtitleListenerList.remove(subtitleListener);
        }
    }

    /**
     * A null surface is ignored, so this cannot detach one; a non-null surface goes to the Java
     * renderer first and then to the native player.
     */
    public void setSurface(Surface surface) {
        if (surface != null) {
            videoCodecRenderer.setSurface(surface);
            nativeSetSurface(playerId, surface);
        }
    }

    public void setOption(String category, String key, int value) {
        nativeSetOption(playerId, category, key, value);
    }

    public void clearOption() {
        nativeClearOption(playerId);
    }

    public void setProbeSize(long probeSize) {
        nativeSetProbeSize(playerId, probeSize);
    }

    public void setMaxAnalyzeDuration(int maxAnalyzeDuration) {
        nativeSetMaxAnalyzeDuration(playerId, maxAnalyzeDuration);
    }

    /**
     * Null or empty paths are ignored.
     */
    public void setFontPath(String fontPath) {
        if (TextUtils.isEmpty(fontPath)) {
            return;
        }
        nativeSetFontPath(playerId, fontPath);
    }

    /**
     * Runs on the pool: the helper resolves the path, then the native side loads that result;
     * success or failure comes back later through onSubtitleLoad as MSG_SUBTITLE_LOAD_RET.
     */
    public void loadExternalSubtitle(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                if (subtitleHelper == null) {
                    subtitleHelper = new SubtitleHelper();
                }
                String subtitlePath = subtitleHelper.loadExternalSubtitle(path);
                nativeLoadExternalSubtitle(playerId, subtitlePath);
            }
        });
    }

    /**
     * Passes -1 for the audio, video and subtitle track index.
     */
    public void open(String media) {
        open(media, -1, -1, -1);
    }

    public void open(String media, int audioTrackIndex, int videoTrackIndex, int subtitleTrackIndex) {
        // Drops pending messages, queued seeks among them, so events left over from earlier media
        // are not delivered after this open.
        handler.removeCallbacksAndMessages(null);
        if (executorService != null) {
            // Stored before the task runs; getVideoSize and getUrl read this field.
            url = media;
            executorService.submit(new OpenTask(media, audioTrackIndex, videoTrackIndex, subtitleTrackIndex));
        }
    }

    public String getUrl() {
        return url;
    }

    public void sendData(byte[] data, int length) {
        nativeSendData(playerId, data, length);
    }

    public void play() {
        nativePlay(playerId);
    }

    /**
     * Ignored while the native state is OPENING or SEEKING; the state is read from native up to
     * twice.
     */
    public void pause(final boolean pause) {
        if (getPlayerState() != PLAYER_STATE_OPENING
                && getPlayerState() != PLAYER_STATE_SEEKING) {
            nativePause(playerId, pause);
        }
    }

    /**
     * Removing any pending MSG_SEEK keeps only the newest target: seek(1000) then seek(5000)
     * before the handler runs sends only 5000 on to handleSeek. The time travels boxed as a Long
     * in obj.
     */
    public void seek(final long time) {
        if (getPlayerState() != PLAYER_STATE_OPENING) {
            handler.removeMessages(MSG_SEEK);
            handler.sendMessage(handler.obtainMessage(MSG_SEEK, time));
        }
    }

    public void setSyncType(SyncType syncType) {
        nativeSetSyncType(playerId, syncType.ordinal());
    }

    public byte[] getFrame() {
        return nativeGetFrame(playerId);
    }

    /**
     * The rate goes to native as a percentage truncated to an int, so 1.5 becomes 150 and 0.333
     * becomes 33; the video renderer's speed changes only when native returns true.
     */
    public void setRate(float rate) {
        boolean nativeRate = nativeSetRate(playerId, (int) (rate * 100));
        if (nativeRate) {
            videoCodecRenderer.setPlaySpeed(rate);
        }
    }

    /**
     * Reverses the percentage scaling: a native 150 gives 1.5f.
     */
    public float getRate() {
        return nativeGetRate(playerId) * 1f / 100;
    }

    public void setVideoDelay(long timeMillis) {
        nativeSetVideoDelay(playerId, timeMillis);
    }

    public long getVideoDelay() {
        return nativeGetVideoDelay(playerId);
    }

    public void setSubtitleDelay(long timeMillis) {
        nativeSetSubtitleDelay(playerId, timeMillis);
    }

    public long getSubtitleDelay() {
        return nativeGetSubtitleDelay(playerId);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Clears queued messages before the native close, so callbacks already queued for this media
     * do not reach listeners afterwards.
     */
    public void close() {
        handler.removeCallbacksAndMessages(null);
        nativeClose(playerId);
    }

    /**
     * A null callback runs every release step synchronously on the caller's thread; otherwise they
     * run on the pool and the callback is posted to the handler when they finish.
     */
    public void release(final ReleaseCallback releaseCallback) {
        final Runnable releaseRunnable = new Runnable() {
            @Override
            public void run() {
                RalrerixPlayerLog.d(TAG, "start release");
                handler.removeCallbacksAndMessages(null);
                // The native side is asked to abort before the executors are shut down and before
                // nativeRelease.
                nativeAbortRequest(playerId);
                if (executorService != null) {
                    try {
                        // shutdown lets tasks already submitted finish, including the one running
                        // this release; nulling the field makes open and handleSeek skip later
                        // requests.
                        executorService.shutdown();
                        executorService = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (eventDispatchExecutor != null) {
                    // shutdownNow drops key events that have not yet run.
                    eventDispatchExecutor.shutdownNow();
                }
                if (playerListenerList != null) {
                    playerListenerList.clear();
                    playerListenerList = null;
                }
                if (subtitleListenerList != null) {
                    subtitleListenerList.clear();
                    subtitleListenerList = null;
                }
                seekTask = null;
                // The native player is released only after the listener lists are cleared.
                nativeRelease(playerId);
                if (subtitleHelper != null) {
                    subtitleHelper.release();
                }
                RalrerixPlayerLog.d(TAG, "release success");
            }
        };
        if (releaseCallback == null) {
            releaseRunnable.run();
        } else {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    releaseRunnable.run();
                    // Posted after removeCallbacksAndMessages has run, so this callback is not
                    // cleared; it runs on the handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            releaseCallback.onReleaseComplete();
                        }
                    });
                }
            });
        }
    }

    public int getPlayerState() {
        return nativeGetPlayerState(playerId);
    }

    public long getDuration() {
        return nativeGetTotalTimeMillis(playerId);
    }

    public int getVideoWidth() {
        return nativeGetVideoWidth(playerId);
    }

    public int getVideoHeight() {
        return nativeGetVideoHeight(playerId);
    }

    public String getAudioCodecName() {
        return nativeGetAudioCodecName(playerId);
    }

    /**
     * Prefers the name reported by the Java MediaCodec renderer; an empty name or an exception
     * falls back to the native codec name.
     */
    public String getVideoCodecName() {
        try {
            String codecName = videoCodecRenderer.getCodecName();
            if (!TextUtils.isEmpty(codecName)) {
                return codecName;
            }
        } catch (Exception e) {
            e.printStackTrace();
            RalrerixPlayerLog.e(TAG, "getVideoCodecName exception: " + e.getMessage());
        }
        return nativeGetVideoCodecName(playerId);
    }

    public String getAudioCodecProfile() {
        return nativeGetAudioCodecProfile(playerId);
    }

    public String getVideoCodecProfile() {
        return nativeGetVideoCodecProfile(playerId);
    }

    public String getSubtitleCodecProfile() {
        return nativeGetSubtitleCodecProfile(playerId);
    }

    public String getSubtitleCodecName() {
        return nativeGetSubtitleCodecName(playerId);
    }

    public int getAudioTrackCount() {
        return nativeGetAudioTrackCount(playerId);
    }

    public int getAudioTrackIndex() {
        return nativeGetAudioTrackIndex(playerId);
    }

    public void setAudioTrackIndex(final int audioTrackIndex) {
        setAudioTrackIndex(audioTrackIndex, false);
    }

    public String getMediaProInfo() {
        return nativeGetMediaProInfo(playerId);
    }

    /**
     * Ignored during OPENING or SEEKING. A passthrough request runs on the pool, while a plain
     * switch runs synchronously on the caller's thread.
     */
    public void setAudioTrackIndex(final int audioTrackIndex, final boolean requestPassThrough) {
        if (getPlayerState() == PLAYER_STATE_OPENING || getPlayerState() == PLAYER_STATE_SEEKING) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                nativeSetAudioTrackIndex(playerId, audioTrackIndex, requestPassThrough);
            }
        };
        if (requestPassThrough) {
            executorService.submit(runnable);
        } else {
            runnable.run();
        }
    }

    public int getVideoTrackCount() {
        return nativeGetVideoTrackCount(playerId);
    }

    public int getVideoTrackIndex() {
        return nativeGetVideoTrackIndex(playerId);
    }

    public int getSubtitleTrackCount() {
        return nativeGetSubtitleTrackCount(playerId);
    }

    public int getSubtitleTrackIndex() {
        return nativeGetSubtitleTrackIndex(playerId);
    }

    /**
     * Resets the subtitle helper before the native switch, so conversion state from the old track
     * is not applied to the new one.
     */
    public void setSubtitleTrackIndex(final int subtitleTrackIndex) {
        if (getPlayerState() == PLAYER_STATE_OPENING || getPlayerState() == PLAYER_STATE_SEEKING) {
            return;
        }
        if (subtitleHelper != null) {
            subtitleHelper.reset();
        }
        nativeSetSubtitleTrackIndex(playerId, subtitleTrackIndex);
    }

    public String[] getAudioTrackLanguage() {
        return nativeGetAudioTrackLanguage(playerId);
    }

    public String[] getAudioTrackCodecInfo() {
        return nativeGetAudioTrackCodecInfo(playerId);
    }

    public String[] getSubtitleTrackLanguage() {
        return nativeGetSubtitleTrackLanguage(playerId);
    }

    public String[] getSubtitleTrackLanguageInfo() {
        return nativeGetSubtitleTrackLanguageInfo(playerId);
    }

    public void surfaceChanged(int width, int height) {
        nativeSurfaceChanged(playerId, width, height);
    }

    public void setVolume(int volume) {
        nativeSetVolume(playerId, volume);
    }

    public void setBufferSizeInByte(int bytes) {
        nativeSetBufferSizeInByte(playerId, bytes);
    }

    public int getVolume() {
        return nativeGetVolume(playerId);
    }

    /**
     * Ignored during OPENING or SEEKING.
     */
    public void setSoundChannel(SoundChannel soundChannel) {
        if (getPlayerState() != PLAYER_STATE_OPENING && getPlayerState() != PLAYER_STATE_SEEKING) {
            nativeSetSoundChannel(playerId, soundChannel.ordinal());
        }
    }

    public long getCurrentPosition() {
        return nativeGetCurrentTimeMillis(playerId);
    }

    public void setBufferSize(int bufferSize) {
        nativeSetBufferSize(playerId, bufferSize);
    }

    public int getBufferSize() {
        return nativeGetBufferSize(playerId);
    }

    public long getBufferPosition() {
        return nativeGetBufferTimeMillis(playerId);
    }

    public void setOpenTimeout(long millis) {
        nativeSetOpenTimeout(playerId, millis);
    }

    public void setReadTimeout(long millis) {
        nativeSetReadTimeout(playerId, millis);
    }

    public void setSeekTimeout(long millis) {
        nativeSetSeekTimeout(playerId, millis);
    }

    public String getSampleFormat() {
        return nativeGetSampleFormat(playerId);
    }

    public String getPixelFormat() {
        return nativeGetPixelFormat(playerId);
    }

    public long getBitRate() {
        return nativeGetBitRate(playerId);
    }

    public int getFPS() {
        return nativeGetFPS(playerId);
    }

    public int getAudioSampleRate() {
        return nativeGetAudioSampleRate(playerId);
    }

    public int getAudioChannels() {
        return nativeGetAudioChannels(playerId);
    }

    public void enableAudioFrameBuffer(boolean enable) {
        nativeEnableAudioFrameBuffer(playerId, enable);
    }

    /**
     * Native open callback; the result is boxed as an Integer in obj and unboxed by the handler,
     * which then notifies listeners and gives the renderer the stream's FPS.
     */
    private void openSuccess(int result) {
        RalrerixPlayerLog.d(TAG, "openSuccess: " + result);
        handler.sendMessage(handler.obtainMessage(MSG_OPEN_SUCCESS, result));
    }

    /**
     * Forwards the error pair as arg1 and arg2, so no object is allocated for the message.
     */
    void onError(int errorCode, int subErrorCode) {
        RalrerixPlayerLog.e(TAG, "onError: " + errorCode + " extra: " + subErrorCode);
        handler.sendMessage(handler.obtainMessage(MSG_ERROR, errorCode, subErrorCode));
    }

    /**
     * The new and old states travel as arg1 and arg2 to handleOnStateChanged.
     */
    private void onStateChanged(int newState, int oldState) {
        RalrerixPlayerLog.d(TAG, "player new state: " + newState + " old state: " + oldState);
        handler.sendMessage(handler.obtainMessage(MSG_STATE_CHANGED, newState, oldState));
    }

    /**
     * The three overloads differ only in payload: byte[] goes to setData, int[] to setImgData and
     * Bitmap to setImgBitmap. Each runs the helper conversion, when a helper exists, before
     * posting MSG_SUBTITLE.
     */
    private void onSubtitleData(int type, int startTimeUs, int endTimeUs, byte[] data,
                                int x, int y, int width, int height, int videoWidth, int videoHeight) {
        SubtitleData subtitleData = new SubtitleData();
        subtitleData.setType(type);
        subtitleData.setStartTimeUs(startTimeUs);
        subtitleData.setEndTimeUs(endTimeUs);
        subtitleData.setData(data);
        subtitleData.setX(x);
        subtitleData.setY(y);
        subtitleData.setWidth(width);
        subtitleData.setHeight(height);
        subtitleData.setScreenWidth(videoWidth);
        subtitleData.setScreenHeight(videoHeight);
        if (subtitleHelper != null) {
            subtitleHelper.convertIfNeed(subtitleData);
        }
        handler.sendMessage(handler.obtainMessage(MSG_SUBTITLE, subtitleData));
    }

    /**
     * int[] image variant; the same fields and posting as the byte[] overload.
     */
    private void onSubtitleData(int type, int startTimeUs, int endTimeUs, int[] data,
                                int x, int y, int width, int height, int videoWidth, int videoHeight) {
        SubtitleData subtitleData = new SubtitleData();
        subtitleData.setType(type);
        subtitleData.setStartTimeUs(startTimeUs);
        subtitleData.setEndTimeUs(endTimeUs);
        subtitleData.setImgData(data);
        subtitleData.setX(x);
        subtitleData.setY(y);
        subtitleData.setWidth(width);
        subtitleData.setHeight(height);
        subtitleData.setScreenWidth(videoWidth);
        subtitleData.setScreenHeight(videoHeight);
        if (subtitleHelper != null) {
            subtitleHelper.convertIfNeed(subtitleData);
        }
        handler.sendMessage(handler.obtainMessage(MSG_SUBTITLE, subtitleData));
    }

    /**
     * Bitmap variant; the same fields and posting as the byte[] overload.
     */
    private void onSubtitleData(int type, int startTimeUs, int endTimeUs, Bitmap data,
                                int x, int y, int width, int height, int videoWidth, int videoHeight) {
        SubtitleData subtitleData = new SubtitleData();
        subtitleData.setType(type);
        subtitleData.setStartTimeUs(startTimeUs);
        subtitleData.setEndTimeUs(endTimeUs);
        subtitleData.setImgBitmap(data);
        subtitleData.setX(x);
        subtitleData.setY(y);
        subtitleData.setWidth(width);
        subtitleData.setHeight(height);
        subtitleData.setScreenWidth(videoWidth);
        subtitleData.setScreenHeight(videoHeight);
        if (subtitleHelper != null) {
            subtitleHelper.convertIfNeed(subtitleData);
        }
        handler.sendMessage(handler.obtainMessage(MSG_SUBTITLE, subtitleData));
    }

    /**
     * Copies the raw pixel array and geometry into an Overlay and posts it as MSG_OVERLAY for
     * onOverlayData.
     */
    private void onDrawOverlayInt(int[] data, int x, int y, int width, int height, int stride, int pts) {
        Overlay overlay = new Overlay();
        overlay.dataInt = data;
        overlay.x = x;
        overlay.y = y;
        overlay.width = width;
        overlay.height = height;
        overlay.stride = stride;
        overlay.pts = pts;
        handler.sendMessage(handler.obtainMessage(MSG_OVERLAY, overlay));
    }

    /**
     * A non-negative native result means success: 0 gives ret true and -1 gives false; the path is
     * passed through unchanged.
     */
    private void onSubtitleLoad(int ret, String path) {
        Message message = handler.obtainMessage(MSG_SUBTITLE_LOAD_RET);
        SubtitleLoadRet subtitleLoadRet = new SubtitleLoadRet();
        subtitleLoadRet.ret = ret >= 0;
        subtitleLoadRet.subtitlePath = path;
        message.obj = subtitleLoadRet;
        handler.sendMessage(message);
    }

    /**
     * Runs synchronously on the calling thread, asks subtitle listeners in registration order and
     * returns the first non-null bitmap, or null when none supplies one or none is registered.
     */
    private Bitmap getBitmap(int width, int height) {
        if (null != subtitleListenerList) {
            for (SubtitleListener subtitleListener : subtitleListenerList) {
                Bitmap bitmap = subtitleListener.getSubtitleBitmap(width, height);
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }

    /**
     * This and the following audio methods forward to the single AudioSink created in the
     * constructor.
     */
    private int initAudioTrack(int sampleRate, int channels, int audioFormat, int audioOutputType, int frameSize, String iecInfo) {
        return audioSink.init(sampleRate, channels, audioFormat, audioOutputType, frameSize, iecInfo);
    }

    private void releaseAudioTrack() {
        audioSink.releaseAudioTrack();
    }

    private int writeAudioData(byte[] audioData, int length, int sampleCount, long pts) {
        return audioSink.write(audioData, length, sampleCount, pts);
    }

    private int writeAudioDataFloat(float[] audioData, int sizeInFloats, long pts) {
        return audioSink.write(audioData, sizeInFloats, pts);
    }

    private void setAudioTrackVolume(int volume) {
        audioSink.setVolume(volume);
    }

    /**
     * Forwards the stream's video parameters to the renderer and returns whether it initialised.
     */
    private boolean initVideoCodec(String mime, int width, int height, int rotationAngle, byte[] extraData, byte[] hdrInfo,
                                   int colorRange, int colorTransfer, int colorSpace, int profile) {
        return videoCodecRenderer.init(mime, width, height, rotationAngle, extraData, hdrInfo, colorRange, colorTransfer, colorSpace, profile);
    }

    private boolean initAudioCodec(String mime, int sampleRate, int channelCount, int profile, byte[] header) {
        return audioCodec.init(mime, sampleRate, channelCount, profile, header);
    }

    private int getAudioLatency() {
        return audioSink.getLatency();
    }

    /**
     * Type CODEC_VIDEO (2) selects the video renderer; every other type selects the audio decoder.
     */
    private int dequeueInputBuffer(int type) {
        if (type == CODEC_VIDEO) {
            return videoCodecRenderer.dequeueInputBuffer();
        } else {
            return audioCodec.dequeueInputBuffer();
        }
    }

    /**
     * Both input-buffer getters read only from the video renderer, whatever the caller's stream.
     */
    private ByteBuffer getInputBuffer(int position) {
        return videoCodecRenderer.getInputBuffer(position);
    }

    private long[] getInputBufferRaw(int position) {
        return videoCodecRenderer.getInputBufferRaw(position);
    }

    /**
     * The overload with extraData queues into the audio decoder, while the four-argument one below
     * queues into the video renderer; the choice is made by signature, not by a type code.
     */
    private int queueInputBuffer(int position, int size, long pts, int flag, byte[] extraData) {
        return audioCodec.queueInputBuffer(position, size, pts, flag, extraData);
    }

    /**
     * True only when the primaries code is 9 and the transfer code is 16 or 18; each getter is a
     * native call, and the transfer is read up to twice.
     */
    public boolean isHDR() {
        return getColorPrimaries() == 9 && (getColorTransfer() == 16 || getColorTransfer() == 18);
    }

    /**
     * Both the display check and the MediaCodec check must be non-negative; without a live Context
     * the display check returns -1, so the result is false.
     */
    public boolean supportDolbyVision() {
        return checkDisplaySupportDovi() >= 0 && checkMediaCodecSupportDovi() >= 0;
    }

    public boolean isDolbyVision() {
        return nativeIsDolbyVision(playerId);
    }

    public int getColorPrimaries() {
        return nativeGetColorPrimaries(playerId);
    }

    public int getColorTransfer() {
        return nativeGetColorTransfer(playerId);
    }

    public int getColorSpace() {
        return nativeGetColorSpace(playerId);
    }

    private int queueInputBuffer(int position, int size, long pts, int flag) {
        return videoCodecRenderer.queueInputBuffer(position, size, pts, flag);
    }

    /**
     * Passes this player to the renderer along with the timing values.
     */
    private long[] drainOutputBuffer(long shouldDrainTimeUs, int state, int dropRenderCount, long preDrainTimeUs, long mediaStartTimeUs, boolean hasVideo) {
        return videoCodecRenderer.drainOutputBuffer(shouldDrainTimeUs, state, dropRenderCount, preDrainTimeUs, mediaStartTimeUs, hasVideo, this);
    }

    private long[] dequeueOutputBuffer(int state) {
        return audioCodec.dequeueOutputBuffer(state);
    }

    private byte[] getOutputBuffer(int position) {
        return audioCodec.getOutputBuffer(position);
    }

    private void releaseOutputBuffer(int position) {
        audioCodec.releaseOutputBuffer(position);
    }

    /**
     * Same type routing as dequeueInputBuffer.
     */
    private void flushMediaCodec(int type) {
        if (type == CODEC_VIDEO) {
            videoCodecRenderer.flush();
        } else {
            audioCodec.flush();
        }
    }

    private void releaseMediaCodec(int type) {
        if (type == CODEC_VIDEO) {
            videoCodecRenderer.release();
        } else {
            audioCodec.release();
        }
    }

    /**
     * Opens a separate MediaExtractor on the stored url. Every track that has both width and
     * height keys overwrites the result, so the last such track wins. Returns {-1, -1} when the
     * url is empty or no track has sizes, and on an exception returns whatever was read before it.
     */
    private long[] getVideoSize() {
        MediaExtractor extractor = null;
        int width = -1;
        int height = -1;
        if (TextUtils.isEmpty(url)) {
            return new long[]{width, height};
        }
        String newDataSource = url;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(newDataSource);
            for (int i = 0; i < extractor.getTrackCount(); i++) {

                MediaFormat format = extractor.getTrackFormat(i);
                if (format.containsKey(MediaFormat.KEY_WIDTH) && format.containsKey(MediaFormat.KEY_HEIGHT)) {
                    width = format.getInteger(MediaFormat.KEY_WIDTH);
                    height = format.getInteger(MediaFormat.KEY_HEIGHT);
                    // Only when both values are non-positive does the code substitute 3840x2160.
                    if (width <= 0 && height <= 0) {
                        RalrerixPlayerLog.d(TAG, "not get valid width and height use 4K instead");
                        width = 3840;
                        height = 2160;
                    }
                }
            }
            // The extractor is released on both the success path and the exception path.
            extractor.release();
            return new long[]{width, height};
        } catch (Exception e) {
            e.printStackTrace();
            if (extractor != null) {
                extractor.release();
            }
            return new long[]{width, height};
        }
    }


    private void audioTrackPause(boolean paused) {
        audioSink.pause(paused);
    }

    private void setAudioTrackSoundChannel(int soundChannel) {
        audioSink.setSoundChannel(soundChannel, this);
    }

    private int getAudioFormat(String mime) {
        return DeviceUtil.getAudioFormat(mime);
    }

    private int checkSupportPassThrough(int sampleRate, int channelCount, int chanelConfig, String codecName) {
        return DeviceUtil.checkSupportPassThrough(sampleRate, channelCount, chanelConfig, codecName);
    }

    private String getDFFCachePath() {
        return DeviceUtil.getDFFCachePath(true);
    }

    /**
     * More than two channels with 16-bit or float PCM must first pass the multichannel check: 6
     * channels of ENCODING_PCM_16BIT with checkMultiChannel() below 0 return -1 without asking
     * DeviceUtil further, while stereo goes straight to checkSupportAudioTrack.
     */
    private int checkSupportAudioTrack(int sampleRate, int channelCount, int encoding) {
        if (channelCount > 2 && (encoding == AudioFormat.ENCODING_PCM_16BIT || encoding == AudioFormat.ENCODING_PCM_FLOAT)) {
            if (DeviceUtil.checkMultiChannel() < 0) {
                return -1;
            }
        }
        return DeviceUtil.checkSupportAudioTrack(sampleRate, channelCount, encoding);
    }

    /**
     * Returns -1 when no Context was set or it has been cleared.
     */
    private int checkDisplaySupportDovi() {
        if (context != null && context.get() != null) {
            return DeviceUtil.checkDisplaySupportDovi(context.get());
        }
        return -1;
    }

    private int checkMediaCodecSupportDovi() {
        return MediaCodecUtil.checkMediCodecSupportDovi();
    }

    private String getMediaCodecName() {
        return videoCodecRenderer.getCodecName();
    }

    public boolean hasExternalSubtitle() {
        return nativeHasExternalSubtitle(playerId);
    }

    /**
     * Every native method except nativeInit takes the playerId handle as its first argument.
     */
    private native void nativeOpen(long playerId, String url, int audioTrackIndex, int videoTrackIndex, int subtitleTrackIndex);

    private native void nativeClose(long playerId);

    private native void nativePlay(long playerId);

    private native void nativeSetOption(long playerId, String category, String key, int value);

    private native void nativeSetReadTimeout(long playerId, long millis);

    private native void nativeSetOpenTimeout(long playerId, long millis);

    private native void nativeSetSeekTimeout(long playerId, long millis);

    private native void nativeSetProbeSize(long playerId, long probeSize);

    private native void nativeSetMaxAnalyzeDuration(long playerId, int maxDurationMs);

    private native void nativeSetFontPath(long playerId, String fontPath);

    private native void nativeSetSurface(long playerId, Surface surfaceTexture);

    private native void nativeRelease(long playerId);

    private native void nativeSendData(long playerId, byte[] data, int size);

    private native int nativeGetVideoWidth(long playerId);

    private native int nativeGetVideoHeight(long playerId);

    private native String nativeGetVideoCodecName(long playerId);

    private native String nativeGetAudioCodecName(long playerId);

    private native long nativeGetTotalTimeMillis(long playerId);

    private native int nativeGetPlayerState(long playerId);

    private native void nativePause(long playerId, boolean pause);

    private native void nativeSeek(long playerId, long time);

    private native void nativeSetSyncType(long playerId, int syncType);

    private native byte[] nativeGetFrame(long playerId);

    private native boolean nativeSetRate(long playerId, int rate);

    private native int nativeGetRate(long playerId);

    private native void nativeSetVideoDelay(long playerId, long timeMillis);

    private native long nativeGetVideoDelay(long playerId);

    private native void nativeSetSubtitleDelay(long playerId, long timeMillis);

    private native long nativeGetSubtitleDelay(long playerId);

    private native int nativeGetAudioTrackCount(long playerId);

    private native int nativeGetAudioTrackIndex(long playerId);

    private native void nativeSetAudioTrackIndex(long playerId, int audioTrackIndex, boolean requestPassThrough);

    private native int nativeGetVideoTrackCount(long playerId);

    private native int nativeGetVideoTrackIndex(long playerId);

    private native int nativeGetSubtitleTrackCount(long playerId);

    private native int nativeGetSubtitleTrackIndex(long playerId);

    private native void nativeSetSubtitleTrackIndex(long playerId, int number);

    private native String[] nativeGetAudioTrackLanguage(long playerId);

    private native String[] nativeGetAudioTrackCodecInfo(long playerId);

    private native String[] nativeGetSubtitleTrackLanguage(long playerId);

    private native String[] nativeGetSubtitleTrackLanguageInfo(long playerId);

    private native void nativeSurfaceChanged(long playerId, int width, int height);

    private native void nativeSetVolume(long playerId, int volume);

    private native void nativeSetBufferSizeInByte(long playerId, int bytes);

    private native int nativeGetVolume(long playerId);

    private native void nativeSetSoundChannel(long playerId, int soundChannel);

    private native long nativeGetCurrentTimeMillis(long playerId);

    private native void nativeSetBufferSize(long playerId, int bufferSize);

    private native int nativeGetBufferSize(long playerId);

    private native long nativeGetBufferTimeMillis(long playerId);

    private native String nativeGetAudioCodecProfile(long playerId);

    private native String nativeGetVideoCodecProfile(long playerId);

    private native String nativeGetSubtitleCodecProfile(long playerId);

    private native String nativeGetSubtitleCodecName(long playerId);

    private native String nativeGetSampleFormat(long playerId);

    private native String nativeGetPixelFormat(long playerId);

    private native String nativeGetMediaProInfo(long playerId);

    private native long nativeGetBitRate(long playerId);

    private native int nativeGetFPS(long playerId);

    private native int nativeGetAudioSampleRate(long playerId);

    private native int nativeGetAudioChannels(long playerId);

    private native void nativeEnableAudioFrameBuffer(long playerId, boolean enable);

    private native void nativeLoadExternalSubtitle(long playerId, String subtitlePath);

    private native long nativeInit(int playType, int demuxType, int audioOutputType);

    private native boolean nativeDispatchKeyEvent(long playerId, int keyCode);

    private native boolean nativeIsInNaviMode(long playerId);

    private native boolean nativeIsInMenu(long playerId);

    private native boolean nativeIsDolbyVision(long playerId);

    private native void nativeAbortRequest(long playerId);

    private native int nativeGetColorPrimaries(long playerId);

    private native int nativeGetColorTransfer(long playerId);

    private native int nativeGetColorSpace(long playerId);

    private native void nativeSetOverlayRender(long playerId, long overlayRenderInstance);

    private native void nativeClearOption(long playerId);

    private native String nativeGetMediaInfo(long playerId);

    private native boolean nativeHasExternalSubtitle(long playerId);

    private native String nativeGetDolbyVisionInfo(long playerId);

    private native boolean nativeAudioFinish(long playerId);

    /**
     * Captures the url and track indices at submit time; its own url field shadows the outer one.
     */
    class OpenTask implements Runnable {
        private String url;
        private int audioTrackIndex;
        private int videoTrackIndex;
        private int subtitleTrackIndex;

        private OpenTask(String url, int audioTrackIndex, int videoTrackIndex, int subtitleTrackIndex) {
            this.url = url;
            this.audioTrackIndex = audioTrackIndex;
            this.videoTrackIndex = videoTrackIndex;
            this.subtitleTrackIndex = subtitleTrackIndex;
        }

        @Override
        public void run() {
            RalrerixPlayerLog.d(TAG, "open: " + url);
            nativeOpen(playerId, url, audioTrackIndex, videoTrackIndex, subtitleTrackIndex);
        }
    }

    /**
     * Only time changes between runs; the seek uses whatever handleSeek set last.
     */
    class SeekTask implements Runnable {
        private long time;

        private SeekTask() {
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public void run() {
            RalrerixPlayerLog.d(TAG, "seek: " + time);
            nativeSeek(playerId, time);
        }
    }

    /**
     * Static, holding the player weakly, so queued messages do not keep it reachable; messages
     * that arrive after it is collected are ignored.
     */
    static class RalrerixPlayerHandler extends Handler {
        private WeakReference<RalrerixPlayer> ralrerixPlayerWeakReference;

        private RalrerixPlayerHandler(RalrerixPlayer ralrerixPlayer) {
            ralrerixPlayerWeakReference = new WeakReference<>(ralrerixPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (ralrerixPlayerWeakReference != null) {
                    RalrerixPlayer ralrerixPlayer = ralrerixPlayerWeakReference.get();
                    if (ralrerixPlayer != null) {
                        switch (msg.what) {
                            case MSG_OPEN_SUCCESS:
                                // Listeners hear about the open first, then the renderer gets the
                                // frame rate read from the native FPS.
                                ralrerixPlayer.handleOpenSuccess((Integer) msg.obj);
                                if (ralrerixPlayer.videoCodecRenderer != null) {
                                    ralrerixPlayer.videoCodecRenderer.setFrameRate(ralrerixPlayer.getFPS());
                                }
                                break;
                            case MSG_ERROR:
                                ralrerixPlayer.handleOnError(msg.arg1, msg.arg2);
                                break;
                            case MSG_SEEK:
                                ralrerixPlayer.handleSeek((Long) msg.obj);
                                break;
                            case MSG_STATE_CHANGED:
                                ralrerixPlayer.handleOnStateChanged(msg.arg1, msg.arg2);
                                break;
                            case MSG_SUBTITLE:
                                ralrerixPlayer.handleOnSubtitleData((SubtitleData) msg.obj);
                                break;
                            case MSG_OVERLAY:
                                ralrerixPlayer.handleOverlay((Overlay) msg.obj);
                                break;
                            case MSG_SUBTITLE_LOAD_RET:
                                ralrerixPlayer.handleSubtitleLoad((SubtitleLoadRet) msg.obj);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false without queuing when there is no native handle or the executor is shut down.
     * Otherwise it queues the key and returns the navigation and menu state read at once, before
     * the queued key is necessarily processed.
     */
    public boolean dispatchKeyEvent(int keyCode) {
        if (playerId == 0 || eventDispatchExecutor.isShutdown()) {
            return false;
        }
        eventDispatchExecutor.execute(new Runnable() {
            @Override
            public void run() {
                nativeDispatchKeyEvent(playerId, keyCode);
            }
        });
        return isInNaviMode() && isInMenu();
    }

    public boolean isInMenu() {
        return nativeIsInMenu(playerId);
    }

    public boolean isInNaviMode() {
        return nativeIsInNaviMode(playerId);
    }

    /**
     * Delegates directory listing to the listener, or returns null when none is set.
     */
    private String[] listDir(String dirPath, String pattern) {
        if (dirListListener == null) {
            return null;
        }
        return dirListListener.dirList(dirPath, pattern);
    }

    /**
     * Package-private access to the sink shared with the audio bridge methods.
     */
    AudioSink getAudioSink() {
        return audioSink;
    }

    boolean isAudioFinish() {
        return nativeAudioFinish(playerId);
    }

    public String getMediaInfo() {
        return nativeGetMediaInfo(playerId);
    }

    public String getDolbyVisionInfo() {
        return nativeGetDolbyVisionInfo(playerId);
    }

    /**
     * A null render is passed to native as handle 0.
     */
    public void setOverlayRender(OverlayRender overlayRender) {
        nativeSetOverlayRender(playerId, overlayRender != null ? overlayRender.getNativeInstance() : 0);
    }
}
