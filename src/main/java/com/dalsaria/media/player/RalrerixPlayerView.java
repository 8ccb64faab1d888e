/*
 * Wraps a RalrerixPlayer in a FrameLayout that owns a full-size SurfaceView, so callers set up,
 * open and control playback through the view. open stores the URL and the play, demux and audio
 * output types, drops the current player when any of them changes, and queues an open request on a
 * Handler. handleOpen keeps reposting that request every 100 ms until the surface exists, then
 * builds or reuses the player, replays the stored options, probe size and analyze duration, and
 * opens. Engine callbacks become Handler messages, so PlayerListener and SubtitleListener methods
 * run on the handler's thread; getSubtitleBitmap is the exception and is answered at once. After a
 * successful open the surface is fitted to the video's aspect ratio and playback starts, while
 * most other methods forward to the player and return a default when there is none.
 */
package com.dalsaria.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaria.media.player.overlay.Overlay;
import com.dalsaria.media.player.overlay.OverlayRender;
import com.dalsaria.media.player.subtitle.SubtitleData;
import com.dalsaria.media.player.subtitle.SubtitleLoadRet;
import com.dalsaria.media.utils.RalrerixPlayerLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("unused")
public class RalrerixPlayerView extends FrameLayout {
    private static final String TAG = "RalrerixPlayerView";

    /**
     * Message codes dispatched by RalrerixPlayerViewHandler; handleOpen also reposts MSG_OPEN
     * while it waits for the surface.
     */
    private static final int MSG_OPEN = 0;
    private static final int MSG_OPEN_SUCCESS = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_STATE_CHANGED = 3;
    private static final int MSG_SUBTITLE = 4;
    private static final int MSG_OVERLAY = 5;

    /**
     * Built lazily in handleOpen and set back to null by release, or by open when it sees a
     * changed type or audio track; every forwarding method checks it for null.
     */
    private RalrerixPlayer ralrerixPlayer;
    private SurfaceView surfaceView;

    /**
     * Options collected by setOption in call order and replayed onto the player on each
     * handleOpen; null until the first setOption, and null again after clearOption or release.
     */
    private List<Option> options;
    /**
     * Zero means not set: handleOpen passes probeSize and maxAnalyzeDuration to the player only
     * when they are above zero.
     */
    private long probeSize = 0;
    private int maxAnalyzeDuration = 0;
    /**
     * Kept so that a player built later gets the same value; setBufferSize accepts only 1 to
     * 99999.
     */
    private int bufferSize = 300;
    /**
     * Types from the last open; a new player is built with them, and reopen passes them back to
     * open.
     */
    private RalrerixPlayer.PlayType playType = RalrerixPlayer.PlayType.PLAY_TYPE_AUDIO_VIDEO;
    private RalrerixPlayer.DemuxType demuxType = RalrerixPlayer.DemuxType.DEMUX_TYPE_NORMAL;
    private RalrerixPlayer.AudioOutputType audioOutputType = RalrerixPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIO_TRACK;

    private List<PlayerListener> playerListenerList;
    /**
     * Volatile and copy-on-write because getSubtitleBitmap iterates it on whatever thread the
     * player calls from, outside the handler, while listeners may be added or removed elsewhere.
     */
    private volatile List<SubtitleListener> subtitleListenerList;

    /**
     * Applied to the player after each successful open, and at once if a player already exists.
     */
    private boolean looping;
    private String url;

    /**
     * Set by the SurfaceHolder callbacks and cleared by open when it hides the surface; handleOpen
     * and resizeDisplayView do nothing useful until it is true.
     */
    private boolean surfaceCreated;
    private boolean smoothOpen;

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that constructs the
     * view, so open work and all listener callbacks run on that thread.
     */
    private final Handler handler = new RalrerixPlayerViewHandler(this);

    public RalrerixPlayerView(Context context) {
        super(context);
        init();
    }

    public RalrerixPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RalrerixPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        surfaceCreated = false;
        surfaceView = new SurfaceView(getContext());
        // The surface starts hidden; open makes it visible, which leads to surfaceCreated and lets
        // a queued open go ahead.
        surfaceView.setVisibility(View.GONE);
        FrameLayout.LayoutParams sfvPlayerParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Full-size and centered; resizeDisplayView later shrinks one side, and this gravity keeps
        // the shrunk surface centered.
        sfvPlayerParams.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(sfvPlayerParams);
        addView(surfaceView);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceCreated = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Size changes go straight to the player, bypassing the handler; before the first
                // open there is no player and the change is ignored.
                if (null != ralrerixPlayer) {
                    ralrerixPlayer.surfaceChanged(width, height);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Losing the surface closes playback and, through close, drops every queued open
                // and callback message; the player object itself is kept for reuse.
                surfaceCreated = false;
                close();
            }
        });
    }

    /**
     * 处理打开播放任务
     *
     * @param param 打开播放任务参数
     */
    private void handleOpen(OpenParam param) {
        // Without a surface the same request is reposted after 100 ms and retried until
        // surfaceCreated turns true, or until close or release clear the queue; once the surface
        // exists a null param does nothing.
        if (null == surfaceView || !surfaceCreated) {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_OPEN, param), 100);
        } else if (null != param) {
            // A player is built only when none exists, using the types stored by open; otherwise
            // the existing player is reused and simply opened again.
            if (null == ralrerixPlayer) {
                ralrerixPlayer = new RalrerixPlayer(playType, demuxType, audioOutputType);
                ralrerixPlayer.setFontPath("/sdcard/Movies/leradfont.ttf");

                ralrerixPlayer.setContext(getContext());
                ralrerixPlayer.setBufferSize(bufferSize);
                ralrerixPlayer.addPlayerListener(playerListener);
                ralrerixPlayer.addSubtitleListener(subtitleListener);
            }
            // The surface is passed on every open, also to a reused player, so the player always
            // draws into the holder's current Surface.
            if (null != surfaceView && null != surfaceView.getHolder()) {
                ralrerixPlayer.setSurface(surfaceView.getHolder().getSurface());
            }

            // Every stored option is replayed in insertion order, so a key set twice is passed
            // twice and the later value comes last.
            if (null != options && options.size() > 0) {
                for (Option option : options) {
                    ralrerixPlayer.setOption(option.key, option.value, option.flag);
                }
            }
            if (probeSize > 0) {
                ralrerixPlayer.setProbeSize(probeSize);
            }
            if (maxAnalyzeDuration > 0) {
                ralrerixPlayer.setMaxAnalyzeDuration(maxAnalyzeDuration);
            }
            //打开
            ralrerixPlayer.open(param.url, param.audioTrackIndex, param.videoTrackIndex, param.subtitleTrackIndex);
        }
    }

    /**
     * 处理打开播放任务成功
     *
     * @param arg1 打开成功参数
     */
    private void handleOpenSuccess(int arg1) {
        // A success can still arrive after release has cleared the player; it is then dropped.
        if (null == ralrerixPlayer) {
            return;
        }
        // The surface is fitted to the video first, then listeners are told, and only then are
        // looping and the byte limit applied before play starts.
        resizeDisplayView(ralrerixPlayer.getVideoWidth(), ralrerixPlayer.getVideoHeight());
        if (null != playerListenerList) {
            for (PlayerListener playerListener : playerListenerList) {
                playerListener.openSuccess(arg1);
            }
        }
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setLooping(looping);
            //缓冲区按字节大小限制为256MB
            ralrerixPlayer.setBufferSizeInByte(256 * 1024 * 1024);
            ralrerixPlayer.play();
        }
    }

    /**
     * 处理运行时异常
     *
     * @param errorCode 错误码
     * @param arg1      附加参数
     */
    private void handleError(int errorCode, int arg1) {
        // Called on the handler thread for engine errors, and also for the code -1001 that the
        // handler reports when a dispatch throws.
        if (null != playerListenerList) {
            for (PlayerListener playerListener : playerListenerList) {
                playerListener.onError(errorCode, arg1);
            }
        }
    }

    /**
     * 处理状态改变
     *
     * @param curState 当前状态
     * @param prevState 上一个状态
     */
    private void handleOnStateChanged(int curState, int prevState) {
        if (null != playerListenerList) {
            for (PlayerListener playerListener : playerListenerList) {
                playerListener.onStateChanged(curState, prevState);
            }
        }
    }

    /**
     * 处理文字字幕信息
     *
     * @param data 文字字幕信息
     */
    private void handleSubtitleData(SubtitleData data) {
        if (null != subtitleListenerList) {
            for (SubtitleListener subtitleListener : subtitleListenerList) {
                subtitleListener.onSubtitleData(data);
            }
        }
    }

    /**
     * 处理overlay数据
     *
     * @param overlay 数据
     */
    private void handleOverlay(Overlay overlay) {
        if (null != subtitleListenerList) {
            for (SubtitleListener subtitleListener : subtitleListenerList) {
                subtitleListener.onOverlay(overlay);
            }
        }
    }

    /**
     * 添加播放状态监听
     *
     * @param playerListener 播放状态监听
     */
    public void addPlayerListener(PlayerListener playerListener) {
        // The list is made lazily and listeners equal to one already present are skipped, so
        // adding the same listener twice still gives one callback.
        if (null == playerListenerList) {
            playerListenerList = new ArrayList<>();
        }
        if (!playerListenerList.contains(playerListener)) {
            playerListenerList.add(playerListener);
        }
    }

    /**
     * 移除播放状态监听
     *
     * @param playerListener 播放状态监听
     */
    public void removePlayerListener(PlayerListener playerListener) {
        if (null != playerListenerList) {
            playerListenerList.remove(playerListener);
        }
    }

    /**
     * 添加文字字幕监听
     *
     * @param subtitleListener 文字字幕监听
     */
    public void addSubtitleListener(SubtitleListener subtitleListener) {
        if (null == subtitleListenerList) {
            subtitleListenerList = new CopyOnWriteArrayList<>();
        }
        if (!subtitleListenerList.contains(subtitleListener)) {
            subtitleListenerList.add(subtitleListener);
        }
    }

    /**
     * 移除文字字幕监听
     *
     * @param subtitleListener 文字字幕监听
     */
    public void removeSubtitleListener(SubtitleListener subtitleListener) {
        if (null != subtitleListenerList) {
            subtitleListenerList.remove(subtitleListener);
        }
    }

    /**
     * 设置播放器参数，该参数会带入到下次Open时使用
     *
     * @param key   键
     * @param value 值
     * @param flag  标识
     */
    public void setOption(String key, String value, int flag) {
        // Options are only stored here and are not applied to a running player until the next
        // open; duplicate keys are all kept.
        if (null == options) {
            options = new ArrayList<>();
        }
        Option option = new Option(key, value, flag);
        options.add(option);
    }

    /**
     * 清除已设置的播放器参数
     */
    public void clearOption() {
        if (null != options) {
            // Clears both the stored list and the player's own options, so the next open starts
            // with none.
            options.clear();
            options = null;
        }

        if (null != ralrerixPlayer) {
            ralrerixPlayer.clearOption();
        }
    }

    /**
     * 设置探测大小，该参数会带入到下次Open时使用
     *
     * @param probeSize the probe size
     */
    public void setProbeSize(long probeSize) {
        this.probeSize = probeSize;
    }

    /**
     * 设置最大分析延迟，该参数会带入到下次Open时使用
     *
     * @param maxAnalyzeDuration the max analyze duration
     */
    public void setMaxAnalyzeDuration(int maxAnalyzeDuration) {
        this.maxAnalyzeDuration = maxAnalyzeDuration;
    }

    /**
     * 是否支持平滑打开（不清屏）
     *
     * @param smoothOpen 是否支持平滑打开
     */
    public void setSmoothOpen(boolean smoothOpen) {
        this.smoothOpen = smoothOpen;
    }

    /**
     * 打开播放任务
     *
     * @param url 数据源地址
     */
    public void open(String url) {
        // All three track indices are -1, meaning no particular track is requested.
        open(url, RalrerixPlayer.PlayType.PLAY_TYPE_AUDIO_VIDEO, RalrerixPlayer.DemuxType.DEMUX_TYPE_NORMAL, RalrerixPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIO_TRACK, -1, -1, -1);
    }

    /**
     * 打开播放任务，指定播放类型
     *
     * @param url      数据源地址
     * @param playType 播放类型
     */
    public void open(String url, RalrerixPlayer.PlayType playType) {
        open(url, playType, RalrerixPlayer.DemuxType.DEMUX_TYPE_NORMAL, RalrerixPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIO_TRACK, -1, -1, -1);
    }

    /**
     * 打开播放任务，指定多媒体分离类型
     *
     * @param url       数据源地址
     * @param demuxType 多媒体分离类型
     */
    public void open(String url, RalrerixPlayer.DemuxType demuxType) {
        open(url, RalrerixPlayer.PlayType.PLAY_TYPE_AUDIO_VIDEO, demuxType, RalrerixPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIO_TRACK, -1, -1, -1);
    }

    /**
     * 打开播放任务，指定音频输出类型
     *
     * @param url             数据源地址
     * @param audioOutputType 音频输出类型
     */
    public void open(String url, RalrerixPlayer.AudioOutputType audioOutputType) {
        open(url, RalrerixPlayer.PlayType.PLAY_TYPE_AUDIO_VIDEO, RalrerixPlayer.DemuxType.DEMUX_TYPE_NORMAL, audioOutputType, -1, -1, -1);
    }

    /**
     * 打开播放任务
     *
     * @param url             数据源地址
     * @param playType        播放类型
     * @param demuxType       多媒体分离类型
     * @param audioOutputType 音频输出类型
     */
    public void open(String url, RalrerixPlayer.PlayType playType, RalrerixPlayer.DemuxType demuxType, RalrerixPlayer.AudioOutputType audioOutputType) {
        open(url, playType, demuxType, audioOutputType, -1, -1, -1);
    }

    /**
     * The engine here takes no decode type (it picks its decoder itself), so decodeType only
     * names the caller's choice.
     */
    public void open(String url, RalrerixPlayer.PlayType playType, RalrerixPlayer.DemuxType demuxType, RalrerixPlayer.DecodeType decodeType, RalrerixPlayer.AudioOutputType audioOutputType) {
        open(url, playType, demuxType, audioOutputType, -1, -1, -1);
    }

    /**
     * 打开播放任务，指定轨道
     *
     * @param url               数据源地址
     * @param audioTrackIndex   音轨标识
     * @param videoTrackIndex   视频标识
     * @param subtitleTrackIndex 字幕标识
     */
    public void open(String url, int audioTrackIndex, int videoTrackIndex, int subtitleTrackIndex) {
        open(url, RalrerixPlayer.PlayType.PLAY_TYPE_AUDIO_VIDEO, RalrerixPlayer.DemuxType.DEMUX_TYPE_NORMAL, RalrerixPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIO_TRACK, audioTrackIndex, videoTrackIndex, subtitleTrackIndex);
    }

    /**
     * 打开播放任务
     *
     * @param url               数据源地址
     * @param playType          播放类型
     * @param demuxType         多媒体分离类型
     * @param audioOutputType   音频输出类型
     * @param audioTrackIndex   音轨标识
     * @param videoTrackIndex   视频标识
     * @param subtitleTrackIndex 字幕标识
     */
    public void open(String url, RalrerixPlayer.PlayType playType, RalrerixPlayer.DemuxType demuxType, RalrerixPlayer.AudioOutputType audioOutputType, int audioTrackIndex, int videoTrackIndex, int subtitleTrackIndex) {
        this.url = url;
        // Unless smoothOpen is set, the surface is hidden and marked absent, so handleOpen waits
        // for a fresh surfaceCreated after the surface is shown again below; with smoothOpen the
        // current surface stays and the screen is not cleared.
        if (null != surfaceView && !smoothOpen) {
            surfaceView.setVisibility(View.GONE);
            surfaceCreated = false;
        }
        // The check is case-insensitive. For example, open("/mnt/Movie.ISO") with
        // DEMUX_TYPE_NORMAL switches to DEMUX_TYPE_BLURAY, because the lowercased URL ends with
        // .iso.
        if (demuxType != RalrerixPlayer.DemuxType.DEMUX_TYPE_BLURAY && !TextUtils.isEmpty(url) && (url.toLowerCase(Locale.ROOT).endsWith(".iso") || url.toLowerCase(Locale.ROOT).endsWith(".bdmv"))) {
            demuxType = RalrerixPlayer.DemuxType.DEMUX_TYPE_BLURAY;
        }
        // Play, demux and audio output types are fixed when a RalrerixPlayer is built, so a change in
        // any of them, or in the requested audio track, releases the player and a new one is built
        // in handleOpen. With no player the current index reads as -1, so passing -1 alone does
        // not count as a change.
        if (getAudioTrackIndex() != audioTrackIndex || this.playType != playType || this.demuxType != demuxType || this.audioOutputType != audioOutputType) {
            this.playType = playType;
            this.demuxType = demuxType;
            this.audioOutputType = audioOutputType;
            if (null != ralrerixPlayer) {
                ralrerixPlayer.release(null);
                ralrerixPlayer = null;
                // Removing a queued success from the released player keeps it from notifying
                // listeners or starting the player that is built next.
                handler.removeMessages(MSG_OPEN_SUCCESS);
            }
        }
        if (null != surfaceView) {
            surfaceView.setVisibility(View.VISIBLE);
        }
        //发送打开任务
        handler.sendMessage(handler.obtainMessage(MSG_OPEN, new OpenParam(url, audioTrackIndex, videoTrackIndex, subtitleTrackIndex)));
    }

    /**
     * 加载外挂字幕文件
     *
     * @param path 字幕文件路径
     */
    public void loadSubtitle(String path) {
        // Ignored while no player exists, for example right after a first open that is still
        // waiting for its surface.
        if (null != ralrerixPlayer) {
            ralrerixPlayer.loadExternalSubtitle(path);
        }
    }

    /**
     * 使用上次打开参数再次发送打开任务（以上次播放器的状态进行打开）
     */
    public void reopen() {
        // Passing -1 counts as a change whenever the current player reports a real track: with the
        // player on audio track 2, -1 differs from 2, so open releases it and a new player is
        // built.
        open(url, playType, demuxType, audioOutputType, -1, -1, -1);
    }

    /**
     * 使用上次打开参数及指定音轨再次发送打开任务
     *
     * @param audioTrackIndex 音轨标识
     */
    public void reopen(int audioTrackIndex) {
        // For example, with the player on track 0, reopen(1) differs from 0, so the player is
        // rebuilt with track 1 requested.
        open(url, playType, demuxType, audioOutputType, audioTrackIndex, -1, -1);
    }

    /**
     * 发送数据
     *
     * @param data 数据
     * @param len  长度
     */
    public void sendData(byte[] data, int len) {
        if (null != ralrerixPlayer) {
            ralrerixPlayer.sendData(data, len);
        }
    }

    /**
     * 获取播放链接
     *
     * @return 播放链接
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获取播放状态
     *
     * @return 播放状态
     */
    public int getPlayerState() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getPlayerState();
        }
        // Returns 0 when there is no player; the state values themselves come from the player.
        return 0;
    }

    /**
     * 暂停/恢复播放
     *
     * @param pause true 暂停播放,false 恢复播放
     */
    public void pause(boolean pause) {
        if (null != ralrerixPlayer) {
            ralrerixPlayer.pause(pause);
        }
    }

    /**
     * 播放位置
     *
     * @param seekPos 播放位置
     */
    public void seek(long seekPos) {
        if (null != ralrerixPlayer) {
            ralrerixPlayer.seek(seekPos);
        }
    }

    /**
     * 获取帧信息
     *
     * @return 帧数据
     */
    public byte[] getFrame() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getFrame();
        }
        return null;
    }

    /**
     * 设置播放速率
     *
     * @param rate the rate
     */
    public void setRate(float rate) {
        if (null != ralrerixPlayer) {
            ralrerixPlayer.setRate(rate);
        }
    }

    /**
     * 获取播放速率
     *
     * @return 播放速率
     */
    public float getRate() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getRate();
        }
        return 0;
    }

    /**
     * 设置对时方式
     *
     * @param syncType 对时方式
     */
    public void setSyncType(RalrerixPlayer.SyncType syncType) {
        if (null != ralrerixPlayer) {
            ralrerixPlayer.setSyncType(syncType);
        }
    }

    /**
     * 设置视频播放延迟时间
     *
     * @param videoDelay 延迟播放时间
     */
    public void setVideoDelay(long videoDelay) {
        if (null != ralrerixPlayer) {
            ralrerixPlayer.setVideoDelay(videoDelay);
        }
    }

    /**
     * 获取视频播放延迟时间
     *
     * @return 视频播放延迟时间
     */
    public long getVideoDelay() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getVideoDelay();
        }
        return 0;
    }

    /**
     * 设置字幕播放延迟时间
     *
     * @param subtitleDelay 字幕播放延迟时间
     */
    public void setSubtitleDelay(long subtitleDelay) {
        if (null != ralrerixPlayer) {
            ralrerixPlayer.setSubtitleDelay(subtitleDelay);
        }
    }

    /**
     * 获取字幕播放延迟时间
     *
     * @return 字幕播放延迟时间
     */
    public long getSubtitleDelay() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getSubtitleDelay();
        }
        return 0;
    }

    /**
     * 设置循环播放
     *
     * @param looping true循环播，false不循环
     */
    public void setLooping(boolean looping) {
        // Stored so that handleOpenSuccess can apply it to a player built later.
        this.looping = looping;
        if (null != ralrerixPlayer) {
            ralrerixPlayer.setLooping(looping);
        }
    }

    /**
     * 关闭播放任务
     */
    public void close() {
        // Clearing the queue cancels a pending or retrying open and drops undelivered callbacks;
        // the player is closed but kept, so a later open reuses it when the types match.
        handler.removeCallbacksAndMessages(null);
        if (null != ralrerixPlayer) {
            ralrerixPlayer.close();
        }
    }

    /**
     * 释放播放资源
     */
    public void release() {
        // Listeners, options, probe size and analyze duration are reset, but url, the types,
        // looping and bufferSize stay, so reopen still works after release.
        handler.removeCallbacksAndMessages(null);
        if (null != playerListenerList) {
            playerListenerList.clear();
            playerListenerList = null;
        }
        if (null != subtitleListenerList) {
            subtitleListenerList.clear();
            subtitleListenerList = null;
        }
        if (null != options) {
            options.clear();
            options = null;
        }
        probeSize = 0;
        maxAnalyzeDuration = 0;
        if (null != ralrerixPlayer) {
            // The callback only logs; the field is cleared right away without waiting for it.
            ralrerixPlayer.release(new RalrerixPlayer.ReleaseCallback() {
                @Override
                public void onReleaseComplete() {
                    RalrerixPlayerLog.d(TAG, "player release complete");
                }
            });
            ralrerixPlayer = null;
        }
    }

    /**
     * 根据视频宽高，调整渲染View大小
     *
     * @param videoWidth  视频宽
     * @param videoHeight 视频高
     */
    public void resizeDisplayView(int videoWidth, int videoHeight) {
        // Nothing changes for an unknown video size or before the surface exists.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        if (null == surfaceView || !surfaceCreated) {
            return;
        }
        // Before layout, getHeight() is 0, so thisScale becomes infinite or NaN; both take the
        // else branch and give a 0 by 0 surface.
        int thisWidth = getWidth();
        int thisHeight = getHeight();
        float thisScale = 1.0f * thisWidth / thisHeight;
        float videoScale = 1.0f * videoWidth / videoHeight;
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        // A view relatively narrower than the video is fitted by width, otherwise by height. For
        // example, a 1080x1920 view with 1920x1080 video: 0.5625 <= 1.778, so width 1080 and
        // height (int)(1080/1.778) = 607. A 1920x1080 view with 640x480 video: 1.778 > 1.333, so
        // width (int)(1080*1.333) = 1440 and height 1080.
        if (thisScale <= videoScale) {
            lp.width = thisWidth;
            lp.height = (int) (thisWidth / videoScale);
        } else {
            lp.width = (int) (thisHeight * videoScale);
            lp.height = thisHeight;
        }
        surfaceView.requestLayout();
    }

    /**
     * 根据中心位置，调整渲染View对齐方式
     *
     * @param gravity 对齐方式
     */
    public void setDisplayViewGravity(int gravity) {
        // The cast holds because init gave the surface FrameLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
        lp.gravity = gravity;
        surfaceView.requestLayout();
    }

    /**
     * 获取音频解码信息
     *
     * @return 解码信息
     */
    public String getAudioCodecName() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getAudioCodecName();
        }
        return null;
    }

    /**
     * 获取视频解码信息
     *
     * @return 解码信息
     */
    public String getVideoCodecName() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getVideoCodecName();
        }
        return null;
    }

    /**
     * 获取字幕解码信息
     *
     * @return 解码信息
     */
    public String getSubtitleCodecName() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getSubtitleCodecName();
        }
        return null;
    }

    /**
     * 获取音频编码简介
     *
     * @return 音频编码简介
     */
    public String getAudioCodecProfile() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getAudioCodecProfile();
        }
        return null;
    }

    /**
     * 获取视频编码简介
     *
     * @return 视频编码简介
     */
    public String getVideoCodecProfile() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getVideoCodecProfile();
        }
        return null;
    }

    /**
     * 获取字幕编码简介
     *
     * @return 字幕编码简介
     */
    public String getSubtitleCodecProfile() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getSubtitleCodecProfile();
        }
        return null;
    }

    /**
     * 获取视频时长
     *
     * @return 视频时长
     */
    public long getDuration() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getDuration();
        }
        return 0;
    }

    /**
     * 获取视频宽
     *
     * @return 视频宽
     */
    public int getVideoWidth() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getVideoWidth();
        }
        return 0;
    }

    /**
     * 获取视频高
     *
     * @return 视频高
     */
    public int getVideoHeight() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getVideoHeight();
        }
        return 0;
    }

    /**
     * 获取展示宽
     *
     * @return 展示宽
     */
    public int getDisplayWidth() {
        if (surfaceView != null) {
            return surfaceView.getWidth();
        }
        return 0;
    }

    /**
     * 获取展示高
     *
     * @return 展示高
     */
    public int getDisplayHeight() {
        if (surfaceView != null) {
            return surfaceView.getHeight();
        }
        return 0;
    }

    /**
     * 获取音轨数
     *
     * @return 音轨数
     */
    public int getAudioTrackCount() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getAudioTrackCount();
        }
        return 0;
    }

    /**
     * 获取音轨标识
     *
     * @return 音轨标识
     */
    public int getAudioTrackIndex() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getAudioTrackIndex();
        }
        return -1;
    }

    /**
     * 设置音轨标识
     *
     * @param audioTrackIndex 音轨标识
     */
    public void setAudioTrackIndex(int audioTrackIndex) {
        setAudioTrackIndex(audioTrackIndex, false);
    }

    /**
     * 设置音轨标识
     *
     * @param audioTrackIndex 音轨标识
     * @param requestPassThrough 是否透传
     */
    public void setAudioTrackIndex(int audioTrackIndex, boolean requestPassThrough) {
        if (null != ralrerixPlayer) {
            ralrerixPlayer.setAudioTrackIndex(audioTrackIndex, requestPassThrough);
        }
    }

    /**
     * 获取视轨数
     *
     * @return 视轨数
     */
    public int getVideoTrackCount() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getVideoTrackCount();
        }
        return 0;
    }

    /**
     * 获取视轨标识
     *
     * @return 视轨标识
     */
    public int getVideoTrackIndex() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getVideoTrackIndex();
        }
        return -1;
    }

    /**
     * 获取字幕轨数
     *
     * @return 字幕轨数
     */
    public int getSubtitleTrackCount() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getSubtitleTrackCount();
        }
        return 0;
    }

    /**
     * 获取字幕轨道标识
     *
     * @return 字幕轨道标识
     */
    public int getSubtitleTrackIndex() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getSubtitleTrackIndex();
        }
        return -1;
    }

    /**
     * 设置字幕轨道
     *
     * @param subtitleTrackIndex 字幕轨道标识
     */
    public void setSubtitleTrackIndex(int subtitleTrackIndex) {
        if (null != ralrerixPlayer) {
            ralrerixPlayer.setSubtitleTrackIndex(subtitleTrackIndex);
        }
    }

    /**
     * 获取音轨语言
     *
     * @return 音轨语言
     */
    public String[] getAudioTrackLanguage() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getAudioTrackLanguage();
        }
        return null;
    }

    /**
     * 获取字幕语言
     *
     * @return 字幕语言
     */
    public String[] getSubtitleTrackLanguage() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getSubtitleTrackLanguage();
        }
        return null;
    }

    /**
     * 设置音量
     *
     * @param volumeInt 音量值
     */
    public void setVolume(int volumeInt) {
        if (null != ralrerixPlayer) {
            ralrerixPlayer.setVolume(volumeInt);
        }
    }

    /**
     * 获取音量
     *
     * @return 音量值
     */
    public int getVolume() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getVolume();
        }
        return 0;
    }

    /**
     * 设置声道
     *
     * @param soundChannel 声道
     */
    public void setSoundChannel(RalrerixPlayer.SoundChannel soundChannel) {
        if (null != ralrerixPlayer) {
            ralrerixPlayer.setSoundChannel(soundChannel);
        }
    }

    /**
     * 获取当前播放位置
     *
     * @return 播放位置
     */
    public long getCurrentPosition() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 设置缓存区大小
     *
     * @param bufferSize 缓冲区大小
     */
    public void setBufferSize(int bufferSize) {
        // Values outside 1 to 99999 are ignored without an error; for example 0 or 100000 leave
        // the old size in place.
        if (bufferSize > 0 && bufferSize < 100000) {
            this.bufferSize = bufferSize;
            if (null != ralrerixPlayer) {
                ralrerixPlayer.setBufferSize(bufferSize);
            }
        }
    }

    /**
     * 获取缓冲区大小
     *
     * @return 缓冲区大小
     */
    public int getBufferSize() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getBufferSize();
        }
        // Returns -1 rather than the stored bufferSize when there is no player.
        return -1;
    }

    /**
     * 获取缓冲区位置
     *
     * @return 缓冲区位置
     */
    public long getBufferPosition() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getBufferPosition();
        }
        return 0;
    }

    /**
     * Sets open timeout.
     *
     * @param timeout the timeout
     */
    public void setOpenTimeout(long timeout) {
        // Applied only to an existing player and not stored, so a call made before the first open
        // has no effect.
        if (null != ralrerixPlayer) {
            ralrerixPlayer.setOpenTimeout(timeout);
        }
    }

    /**
     * Sets read timeout.
     *
     * @param timeout the timeout
     */
    public void setReadTimeout(long timeout) {
        if (null != ralrerixPlayer) {
            ralrerixPlayer.setReadTimeout(timeout);
        }
    }

    /**
     * Sets seek timeout.
     *
     * @param timeout the timeout
     */
    public void setSeekTimeout(long timeout) {
        if (null != ralrerixPlayer) {
            ralrerixPlayer.setSeekTimeout(timeout);
        }
    }

    /**
     * 获取采样格式.
     *
     * @return the sample format
     */
    public String getSampleFormat() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getSampleFormat();
        }
        // Returns an empty string, not null, when there is no player, unlike the codec getters.
        return "";
    }

    /**
     * Gets pixel format.
     *
     * @return the pixel format
     */
    public String getPixelFormat() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getPixelFormat();
        }
        return "";
    }

    /**
     * Gets bit rate.
     *
     * @return the bit rate
     */
    public long getBitRate() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getBitRate();
        }
        return 0;
    }

    /**
     * Gets fps.
     *
     * @return the fps
     */
    public int getFPS() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getFPS();
        }
        return 0;
    }


    /**
     * 获取音频采样率信息
     *
     * @return 采样率信息
     */
    public int getAudioSampleRate() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getAudioSampleRate();
        }
        return 0;
    }

    /**
     * 获取音频通道数信息
     *
     * @return 通道数
     */
    public int getAudioChannels() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getAudioChannels();
        }
        return 0;
    }

    /**
     * 获取多媒体信息
     *
     * @return 多媒体信息
     */
    public String getMediaInfo() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getMediaInfo();
        }
        return "";
    }

    /**
     * 获取杜比视界信息
     *
     * @return 杜比视界信息
     */
    public String getDolbyVisionInfo() {
        if (null != ralrerixPlayer) {
            return ralrerixPlayer.getDolbyVisionInfo();
        }
        return "";
    }

    /**
     * 是否为杜比视界片源
     *
     * @return 是否杜比视界
     */
    public boolean isDolbyVision() {
        return null != ralrerixPlayer && ralrerixPlayer.isDolbyVision();
    }

    /**
     * 处理按键
     *
     * @param event 按键信息
     * @param force 是否不判断菜单状态直接处理
     * @return 按键是否被消耗
     */
    @SuppressWarnings("SameParameterValue")
    public boolean dispatchBlurayKeyEvent(KeyEvent event, boolean force) {
        if (null == ralrerixPlayer) {
            return false;
        }
        // Keys reach the player only while it reports a menu, unless force is set; only the menu
        // key and the five D-pad keys are forwarded.
        if (force || ralrerixPlayer.isInMenu()) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    boolean consume = ralrerixPlayer.dispatchKeyEvent(event.getKeyCode());
                    RalrerixPlayerLog.d(TAG, "consume : " + consume + " keyCode: " + event.getKeyCode());
                    // An unconsumed key falls through to false, so the view's normal key handling
                    // still gets it.
                    if (consume) {
                        return true;
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // force is false here, so outside a menu every key goes to the default FrameLayout
        // handling.
        if (dispatchBlurayKeyEvent(event, false)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听播放器状态
     */
    private final RalrerixPlayer.PlayerListener playerListener = new RalrerixPlayer.PlayerListener() {
        @Override
        public void openSuccess(int arg1) {
            // Engine callbacks are only posted, never handled inline, so PlayerListener methods
            // run on the handler thread in arrival order; arg1 travels boxed in msg.obj and is
            // unboxed as an Integer by the handler.
            handler.sendMessage(handler.obtainMessage(MSG_OPEN_SUCCESS, arg1));
        }

        @Override
        public void onError(int errorCode, int arg1) {
            // The error code and extra value travel in msg.arg1 and msg.arg2, as do the two states
            // below.
            handler.sendMessage(handler.obtainMessage(MSG_ERROR, errorCode, arg1));
        }

        @Override
        public void onStateChanged(int curState, int prevState) {
            handler.sendMessage(handler.obtainMessage(MSG_STATE_CHANGED, curState, prevState));
        }
    };

    /**
     * Receives open, error and state callbacks on the handler thread, in registration order.
     */
    public interface PlayerListener {
        /**
         * open成功
         *
         * @param arg1 打开成功参数
         */
        void openSuccess(int arg1);

        /**
         * 播放器异常抛错
         *
         * @param errorCode 错误码
         * @param arg1      附加参数
         */
        void onError(int errorCode, int arg1);

        /**
         * 播放器状态改变
         *
         * @param curState  当前状态
         * @param prevState 上一个状态
         */
        void onStateChanged(int curState, int prevState);
    }

    /**
     * 监听文本字幕状态
     */
    private final RalrerixPlayer.SubtitleListener subtitleListener = new RalrerixPlayer.SubtitleListener() {
        @Override
        public void onSubtitleData(SubtitleData subtitleData) {
            handler.sendMessage(handler.obtainMessage(MSG_SUBTITLE, subtitleData));
        }

        @Override
        public void onSubtitleLoad(SubtitleLoadRet ret) {
        }

        @Override
        public Bitmap getSubtitleBitmap(int width, int height) {
            // Answered on the caller's thread: the first non-null bitmap from the listeners, in
            // registration order, wins; otherwise a blank ARGB_8888 bitmap of the requested size
            // is made. A failure, such as a zero width that Bitmap.createBitmap rejects, is logged
            // and gives null.
            Bitmap renderBitmap = null;
            try {
                // The volatile field is read once into a local, so release setting it to null
                // during the loop cannot break the iteration.
                List<SubtitleListener> listeners = subtitleListenerList;
                if (null != listeners) {
                    for (SubtitleListener subtitleListener : listeners) {
                        Bitmap bitmap = subtitleListener.getSubtitleBitmap(width, height);
                        if (null != bitmap) {
                            return bitmap;
                        }
                    }
                }
                renderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (Throwable e) {
                RalrerixPlayerLog.e(TAG, "get subtitle bitmap error: " + e.getMessage());
            }
            return renderBitmap;
        }

        @Override
        public void onOverlayData(Overlay overlay) {
            handler.sendMessage(handler.obtainMessage(MSG_OVERLAY, overlay));
        }
    };

    /**
     * getSubtitleBitmap is called directly by the player's subtitle callback, while onSubtitleData
     * and onOverlay arrive through the handler.
     */
    public interface SubtitleListener {
        /**
         * 报告当前字幕信息
         *
         * @param data 字幕数据
         */
        void onSubtitleData(SubtitleData data);

        /**
         * 由接口实现方提供字幕渲染用的bitmap，返回null时使用默认创建的bitmap
         *
         * @param width  宽
         * @param height 高
         * @return bitmap
         */
        Bitmap getSubtitleBitmap(int width, int height);

        /**
         * overlay数据
         *
         * @param overlay overlay
         */
        void onOverlay(Overlay overlay);
    }

    /**
     * 设置Overlay渲染器
     *
     * @param render 渲染器
     */
    public void setOverlayRender(OverlayRender render) {
        // Not stored, so it must be called after the player exists and again after the player is
        // rebuilt.
        if (null != ralrerixPlayer) {
            ralrerixPlayer.setOverlayRender(render);
        }
    }

    /**
     * One setOption call, held until handleOpen replays it onto the player.
     */
    static class Option {
        private String key;
        private String value;
        private int flag;

        public Option(String key, String value, int flag) {
            this.key = key;
            this.value = value;
            this.flag = flag;
        }
    }

    /**
     * Carries one open request through MSG_OPEN; the same instance is reposted while handleOpen
     * waits for the surface.
     */
    static class OpenParam {
        private String url;
        private int audioTrackIndex;
        private int videoTrackIndex;
        private int subtitleTrackIndex;

        private OpenParam(String url, int audioTrackIndex, int videoTrackIndex, int subtitleTrackIndex) {
            this.url = url;
            this.audioTrackIndex = audioTrackIndex;
            this.videoTrackIndex = videoTrackIndex;
            this.subtitleTrackIndex = subtitleTrackIndex;
        }

    }

    static class RalrerixPlayerViewHandler extends Handler {
        /**
         * A weak reference, so messages still in the queue do not keep a detached view reachable;
         * once the view is collected, its messages are dropped.
         */
        private WeakReference<RalrerixPlayerView> ralrerixPlayerViewWeakReference;

        private RalrerixPlayerViewHandler(RalrerixPlayerView ralrerixPlayerView) {
            ralrerixPlayerViewWeakReference = new WeakReference<>(ralrerixPlayerView);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any Throwable from a handler method is caught and reported to player listeners as
            // error -1001 with arg 0, so one failing callback does not crash the looper thread.
            try {
                if (null == ralrerixPlayerViewWeakReference) {
                    return;
                }
                RalrerixPlayerView ralrerixPlayerView = ralrerixPlayerViewWeakReference.get();
                if (null == ralrerixPlayerView) {
                    return;
                }
                switch (msg.what) {
                    case MSG_OPEN:
                        ralrerixPlayerView.handleOpen((OpenParam) msg.obj);
                        break;
                    case MSG_OPEN_SUCCESS:
                        // Unboxing matches openSuccess, which puts arg1 into msg.obj instead of
                        // msg.arg1.
                        ralrerixPlayerView.handleOpenSuccess((Integer) msg.obj);
                        break;
                    case MSG_ERROR:
                        ralrerixPlayerView.handleError(msg.arg1, msg.arg2);
                        break;
                    case MSG_STATE_CHANGED:
                        ralrerixPlayerView.handleOnStateChanged(msg.arg1, msg.arg2);
                        break;
                    case MSG_SUBTITLE:
                        ralrerixPlayerView.handleSubtitleData((SubtitleData) msg.obj);
                        break;
                    case MSG_OVERLAY:
                        ralrerixPlayerView.handleOverlay((Overlay) msg.obj);
                        break;
                }

            } catch (Throwable e) {
                e.printStackTrace();
                if (null != ralrerixPlayerViewWeakReference && null != ralrerixPlayerViewWeakReference.get()) {
                    ralrerixPlayerViewWeakReference.get().handleError(-1001, 0);
                }
            }
        }
    }

}
