/*
 * Runs one media playback session inside a FrameLayout. It picks and builds an IPlayer
 * implementation, opens a URL once the surface exists, and drives the seek bar, clock, subtitles,
 * audio badges and overlay from player events. Most player callbacks reach the view as messages or
 * posted runnables on PlayerViewHandler, so view work runs in post order on the handler's thread.
 * The usual path is play, then MSG_OPEN and handleOpen (player construction, options, optional
 * resume dialog), then player.open, openSuccess and handleOpenSuccess, which starts playback and
 * the 1-second MSG_GET_PROGRESS loop. Resume positions, subtitle files, rates and tracks are read
 * from and written back to PlayerSetting under the getSaveStateKey key, and hosts follow the
 * session through the listener lists.
 */
package com.dalsaria.leradplayer.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalsaria.alps.AlpsManager;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.AlpsHelper;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.DataAnalyzeHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileUtils;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.UpdateSettingEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.ChannelUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpClient;
import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskPlayHelper;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskFeatureTrailInfo;
import com.dalsaria.leradplayer.playrecord.PlayRecordHelper;
import com.dalsaria.leradplayer.subtitle.Caption;
import com.dalsaria.leradplayer.subtitle.FormatASS;
import com.dalsaria.leradplayer.subtitle.FormatSCC;
import com.dalsaria.leradplayer.subtitle.FormatSRT;
import com.dalsaria.leradplayer.subtitle.FormatSTL;
import com.dalsaria.leradplayer.subtitle.FormatVTT;
import com.dalsaria.leradplayer.subtitle.TimedTextFileFormat;
import com.dalsaria.leradplayer.subtitle.TimedTextObject;
import com.dalsaria.leradplayer.util.FormatUtil;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.leradplayer.util.LogUtil;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.leradplayer.util.UiUtil;
import com.dalsaria.leradplayer.widget.BlurayNaviChooseDialog;
import com.dalsaria.leradplayer.widget.BreakPointDialog;
import com.dalsaria.leradplayer.widget.ImageSubtitleView;
import com.dalsaria.leradplayer.widget.RalrerixSeekbar;
import com.dalsaria.leradplayer.widget.OverlayImageView;
import com.dalsaria.media.RalrerixMedia;
import com.dalsaria.media.player.RalrerixPlayer;
import com.dalsaria.media.player.overlay.Overlay;
import com.dalsaria.media.player.overlay.OverlayRender;
import com.dalsaria.media.player.subtitle.EncodingDetect;
import com.dalsaria.media.player.subtitle.SubtitleLoadRet;
import com.dalsaria.media.utils.DeviceUtil;
import com.dalsaria.media.utils.RalrerixPlayerLog;
import com.dalsaria.player.streamserver.helper.SmbHelper;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayerView extends FrameLayout implements SurfaceHolder.Callback, IPlayer.PlayerCallback, IPlayer.SubtitleCallback {
    /**
     * Values for openType, set by setOpenType. OPEN_TYPE_ONLINE changes many paths: it blocks
     * manual seeking, hides the operation bar, skips breakpoint saving and rate restore, and makes
     * a resume from pause replay the URL.
     */
    public static final int OPEN_TYPE_FILE = 0;
    public static final int OPEN_TYPE_LIBRARY = 1;
    public static final int OPEN_TYPE_ONLINE = 2;

    private static final String TAG = "PlayerView";

    /**
     * Message codes that PlayerViewHandler maps to handler methods. Several are timed elsewhere:
     * MSG_GET_PROGRESS drives the 1-second progress loop, MSG_SEEK commits a manual seek 618 ms
     * after the last stopSeek, and MSG_TRAIL ends a trial.
     */
    private static final int MSG_OPEN = 0;
    private static final int MSG_OPEN_SUCCESS = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_GET_MEDIA_INFO = 3;
    private static final int MSG_GET_PROGRESS = 4;
    private static final int MSG_SHOW_OPERATION_BAR = 5;
    private static final int MSG_HIDE_OPERATION_BAR = 6;
    private static final int MSG_COMPLETION = 7;
    private static final int MSG_SEEK_COMPLETE = 8;
    private static final int MSG_SHOW_TOAST = 9;
    private static final int MSG_SHOW_INNER_SUBTITLE = 10;
    private static final int MSG_HIDE_INNER_SUBTITLE_TEXT = 11;
    private static final int MSG_SHOW_DOLBY = 14;
    private static final int MSG_SHOW_DTS = 15;
    private static final int MSG_TRAIL = 16;
    private static final int MSG_SHOW_OVERLAY = 17; // 展示字幕底图
    private static final int MSG_SEEK = 18; //seek

    /**
     * The active player. It is null between release and the next handleOpen, so most public
     * accessors check it and return a neutral value such as 0, -1 or null.
     */
    private IPlayer player;

    private SurfaceView surfaceView;
    private View operationBar;
    private RalrerixSeekbar seekBar;
    /**
     * Step used by startSeek. setDurationUI sets it from the media duration.
     */
    private int seekIncrementUnit;
    private TextView tvSubtitle;
    private ImageSubtitleView imageSubtitleView;
    private SurfaceView overlaySurfaceView;
    private OverlayRender overlayRender;
    private OverlayImageView overlayImageView;
    private TextView tvFileName;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    private ImageView imgDolby;//杜比audio
    private ImageView imgDts;//DTS audio
    private ImageView imgLoading;
    private ImageView btnPlayPause;
    private ImageView imgBackground;

    /**
     * Parsed external subtitle from the Java parsers. While it is non-null it takes over:
     * showProgress draws its captions, inner subtitle data is dropped, and subtitle delay goes to
     * externalSubtitleDelay instead of the player. loadSubtitle assigns it from an executor thread
     * and unloadSubtitle clears it.
     */
    private TimedTextObject tto;
    private TimedTextFileFormat ttff;
    /**
     * Subtracted from the playback position before the caption lookup, so a positive value shows
     * each caption later. For example, a delay of 2000 at position 10000 looks up captions as of
     * 8000.
     */
    private long externalSubtitleDelay = 0;//外挂字幕时间轴调整延时 对播放的libPlayer无影响

    /**
     * Bound to the looper of the thread that constructs the view. It holds the view weakly, so
     * queued delayed messages do not keep a detached view alive.
     */
    private Handler handler = new PlayerViewHandler(this);

    private String url; //协议://主机:端口/路径/文件名
    private String protocol;
    private String fileSavePath;
    private String fileDirtName;
    private int openType; //0：本地播放 1：媒体库  2：聚合影视（在线）
    private List<OnPlayListenerr> onPlayListeners;
    private List<OpenSuccessListener> openSuccessListeners;
    private List<OnErrorListener> onErrorListeners;
    private List<OnCompletionListener> onCompletionListeners;
    /**
     * Key/value pairs collected by setOption. handleOpen applies every pair, in insertion order,
     * to each newly built player until doBeforeExit clears the list.
     */
    private List<Option> options;
    /**
     * Tracks the main surface. handleOpen re-posts MSG_OPEN every 100 ms until this is true.
     */
    private boolean surfaceCreated;
    private boolean pause;
    /**
     * Time of the last pause(...) call in ms since the epoch, or 0 before the first call.
     */
    private long pauseForSeekTimer;
    /**
     * isSeeking covers the time from performSeek's player.seek to the seek-complete callback.
     * isStartSeeking covers a manual scrub from startSeek to performSeek, and it stops
     * showProgress from overwriting the bar during the scrub.
     */
    private boolean isSeeking;
    private boolean isStartSeeking;
    /**
     * Toggled by mediaPlayerSubtitleOptimization and passed into each new MediaPlayerImpl.
     */
    private boolean enableMediaPlayerSubtitleOpt;
    /**
     * Toggled by switchHDRSubtitle. While it is true, subtitles go to the overlay surface and the
     * image subtitle view is hidden.
     */
    private boolean enableHDRSubtitle;

    /**
     * Video size captured right after play() in handleOpenSuccess. sendLargeScreenBroadcast falls
     * back to it when the live player reports a size of 0.
     */
    private int largeScreenVideoWidth9679 = 0;
    private int largeScreenVideoHeight9679 = 0;

    /**
     * Last media info delivered by GetMediaInfoTask. The analytics records use it, and it is
     * cleared on completion and on exit.
     */
    private IPlayer.MediaInfo mediaInfo;

    /**
     * Runs the Java subtitle parsers off the calling thread.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Chooses between the native SMB open and the SmbHelper path in playSmbFile.
     * setUseSambaNativeLib can override the initial value.
     */
    private boolean useSambaNativeLib = RalrerixMediaUtil.shouldUseNaiveSambaLib();

    private BreakPointDialog breakPointDialog;
    private AliNetDiskPlayHelper aliNetDiskPlayHelper;

    private boolean enableBreakPoint; // 是否支持断点续播
    /**
     * Becomes true once the video-ratio broadcast has gone out for the current open. It blocks
     * repeats and gates the exit broadcast, and play's open step resets it.
     */
    private boolean hasBroadcastLargeScreen = false;
    private boolean isLargeScreen = false;
    /**
     * play(..., true) sets this before touching the surface, so surfaceDestroyed can tell a replay
     * from a real teardown. It is cleared when MSG_OPEN is queued.
     */
    private boolean isReplayIng = false;
    /**
     * The Bluray dialog sets this. It selects the navigator demux type, suppresses the resume
     * dialog and breakpoint saving, and shortens the operation-bar timeout to 2000 ms.
     */
    private boolean requestBlurayNavigator = false; // Bluray导航模式标记

    /**
     * All three constructors share init, which inflates the layout and registers the surface
     * callback.
     */
    public PlayerView(Context context) {
        super(context);
        init();
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Commits the scrub built up by startSeek; MSG_SEEK runs it 618 ms after the last stopSeek. It
     * seeks the player to the seek bar's progress and stops the progress loop until
     * handleSeekComplete restarts it.
     */
    private void performSeek() {
        //直接切换成播放图标，不需要等libplayer回调
        btnPlayPause.setImageResource(R.drawable.ic_seekbar_pause);

        if (player != null) {
            handler.removeMessages(MSG_GET_PROGRESS);
            // The check reads isSeeking when it fires, 1000 ms later. handleSeekComplete clears
            // the flag, so a seek that ends within a second never shows the loader.
            handler.postDelayed(() -> {
                try {
                    if (isSeeking)
                        showLoading(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1000);

            // The target is the seek bar position that startSeek has already moved, not the
            // player's position.
            long duration = seekBar.getProgress();
            isSeeking = true;
            player.seek(duration);
        }
        // Cleared even when there is no player, so showProgress resumes updating the bar.
        isStartSeeking = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
    }

    /**
     * Passes the new surface size on to the current player, if any.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (player != null)
            player.surfaceChanged(width, height);
    }

    /**
     * Losing the surface ends the session: the player is released with no callback. A replay
     * rebuilds or toggles the surface itself, so the host hears about this through
     * SystemLifeCycleBug only when isReplayIng is false.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
        release(null);
        // surface 被销毁且不是重新播放时，通知宿主处理
        if (!isReplayIng && getContext() instanceof SystemLifeCycleBug) {
            ((SystemLifeCycleBug) getContext()).onSurfaceDestroy();
        }
    }

    /**
     * Clears a pending trial-end message and the external subtitle first. On one device model with
     * RalrerixPlayerImpl it then broadcasts a stop notice with the stream's color format (1 is
     * sent as BT709, 9 as BT2020, any other value sends nothing), mirroring the start notice in
     * handleOpenSuccess. Finally it releases the player with the given callback and nulls the
     * field, so later calls see no player until handleOpen builds one.
     */
    public void release(IPlayer.ReleaseCallback releaseCallback) {
        handler.removeMessages(MSG_TRAIL);
        unloadSubtitle();
        if (player != null) {
            if (android.os.Build.MODEL.equalsIgnoreCase("DBX5 Ultra") && player instanceof RalrerixPlayerImpl) {
                int colorPrimaries = ((RalrerixPlayerImpl) player).getColorPrimaries();
                Intent intent = new Intent();
                intent.setAction("bcom.dalsaria.player");
                switch (colorPrimaries) {
                    case 1:
                        intent.putExtra("colorformat", "BT709");
                        intent.putExtra("state ", "stop");
                        getContext().sendBroadcast(intent);
                        break;
                    case 9:
                        intent.putExtra("colorformat", "BT2020");
                        intent.putExtra("state ", "stop");
                        getContext().sendBroadcast(intent);
                        break;
                }
            }

            player.release(releaseCallback);
            player = null;
        }
    }

    /**
     * Forwards the host's resume to the resume dialog. It does nothing if no dialog has been
     * created yet.
     */
    public void onResume() {
        if (breakPointDialog != null)
            breakPointDialog.onResume();
    }

    /**
     * Text sizes are scaled from design values through UiUtil: 50 for subtitles and 30 for the
     * labels. setSubtitleSize later rescales the subtitle from the saved setting.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.player_view, this, true);

        surfaceView = findViewById(R.id.surface_view);
        operationBar = findViewById(R.id.operation_bar);
        seekBar = findViewById(R.id.seek_bar);
        tvSubtitle = findViewById(R.id.tv_subtitle);
        imageSubtitleView = findViewById(R.id.image_subtitle_view);
        overlayImageView = findViewById(R.id.overlay_image_view);
        tvFileName = findViewById(R.id.tv_file_name);
        tvCurrentTime = findViewById(R.id.tv_current_time);
        tvTotalTime = findViewById(R.id.tv_total_time);
        imgLoading = findViewById(R.id.img_loading);
        imgDolby = findViewById(R.id.img_dolby);
        imgDts = findViewById(R.id.img_dts);
        btnPlayPause = findViewById(R.id.btn_play_pause);
        imgBackground = findViewById(R.id.img_background);

        //自适应屏幕
        UiUtil.getInstance().scaleTextSize(tvSubtitle, 50);
        UiUtil.getInstance().scaleTextSize(tvFileName, 30);
        UiUtil.getInstance().scaleTextSize(tvCurrentTime, 30);
        UiUtil.getInstance().scaleTextSize(tvTotalTime, 30);

        // This callback drives the surfaceCreated flag and the release on destruction. play
        // registers it again when it swaps in a new surface view.
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * play, pause, getSaveStateKey, selectDefinition and MSG_TRAIL dereference this helper for the
     * net-disk protocol with no null check, so it has to be set before such a URL is played.
     */
    public void setAliNetDiskPlayHelper(AliNetDiskPlayHelper aliNetDiskPlayHelper) {
        this.aliNetDiskPlayHelper = aliNetDiskPlayHelper;
    }

    /**
     * 音量键不在此分发
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false for the volume keys leaves them unhandled by this view tree, so they go
        // back to the activity and the system volume handling. All other keys follow normal
        // dispatch.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                return false;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return false;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 是否支持断点续播
     * @param enableBreakPoint true - 支持
     */
    public void setEnableBreakPoint(boolean enableBreakPoint) {
        // handleOpenSuccess reads this to decide on the mode-2 resume seek.
        this.enableBreakPoint = enableBreakPoint;
    }

    /**
     * Runs on the handler after openSuccess and turns an opened stream into playback. It resets
     * the UI, does an optional resume seek, sizes the display, sets the duration, styles and
     * restores subtitles, calls play(), and then applies per-device audio, track and rate
     * adjustments. Order matters: subtitle styling and loading happen before play(), while the
     * MediaPlayerImpl track restore waits 1000 ms after it.
     */
    private void handleOpenSuccess(IPlayer.MediaType mediaType) {
        // Audio-only media shows the background image, since there is no video to cover it.
        if (mediaType == IPlayer.MediaType.AUDIO)
            imgBackground.setVisibility(View.VISIBLE);
        else
            imgBackground.setVisibility(View.GONE);

        //重置音量为100
        PlayerSetting.setVolume(100);

        // This resume seek covers decode mode 2 only. The other decoder already got
        // "ralrerix_breakPoint" as an open option in handleOpen. "From start" has written 0 by now,
        // so no seek happens for it.
        if (enableBreakPoint && openType != OPEN_TYPE_ONLINE && PlayerSetting.getDecodeMode() == PlayerSetting.DECODE_MODE_MEDIAPLAYER) {
            // Read under the same getSaveStateKey key that handleOpen used to decide whether to
            // show the resume dialog.
            long breakPoint = PlayerSetting.getBreakPoint(getSaveStateKey()).intValue();
            if (breakPoint > 0) {
                player.seek(breakPoint);

                // Progress polling stops and the loader shows until handleSeekComplete restarts
                // polling. The bar and clock jump to the target at once, so they do not show 0 in
                // the meantime.
                handler.removeMessages(MSG_GET_PROGRESS);
                showLoading(true);

                if (seekBar != null)
                    seekBar.setProgress(breakPoint);
                if (tvCurrentTime != null)
                    tvCurrentTime.setText(FormatUtil.formatDuration(breakPoint));
            }
        }

        // The surface can only be sized once it exists. Large-screen mode forces full display over
        // the saved display setting.
        if (surfaceCreated)
            if (isLargeScreen)
                changeViewSize(PlayerSetting.VIDEO_DISPLAY_FULL);
            else
                changeViewSize(PlayerSetting.getVideoDisplay());

        // setDurationUI reads player.getDuration() directly, so this needs a non-null player.
        setDurationUI();

        showLoading(false);
        showOperationBar(true);
        //直接切换成暂停图标，不需要等libplayer回调
        btnPlayPause.setImageResource(R.drawable.ic_seekbar_pause);

        if (player != null) {
            // Starts the self-repeating progress loop; showProgress posts each next tick 1000 ms
            // later.
            handler.sendMessage(handler.obtainMessage(MSG_GET_PROGRESS));

            if (ChannelUtil.showDolbyDts()) {
                // run() is called directly, so media info is gathered on this handler thread and
                // delivered through a MSG_GET_MEDIA_INFO message.
                new GetMediaInfoTask(url).run();
            }

            // The subtitle margin is applied only on API 17 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                setSubtitlePosition(PlayerSetting.getSubtitlePosition());

            setSubtitleSize(PlayerSetting.getSubtitleSize());
            // A color setting outside the listed cases leaves the current subtitle color
            // unchanged.
            switch (PlayerSetting.getSubtitleColor()) {
                case PlayerSetting.SUBTITLE_COLOR_WHITE:
                    setSubtitleColor(getResources().getColor(R.color.white));
                    break;
                case PlayerSetting.SUBTITLE_COLOR_GRAY:
                    setSubtitleColor(getResources().getColor(R.color.gray));
                    break;
                case PlayerSetting.SUBTITLE_COLOR_RED:
                    setSubtitleColor(getResources().getColor(R.color.red));
                    break;
                case PlayerSetting.SUBTITLE_COLOR_YELLOW:
                    setSubtitleColor(getResources().getColor(R.color.yellow));
                    break;
                case PlayerSetting.SUBTITLE_COLOR_GREEN:
                    setSubtitleColor(getResources().getColor(R.color.green));
                    break;
                case PlayerSetting.SUBTITLE_COLOR_BLUE:
                    setSubtitleColor(getResources().getColor(R.color.blue));
                    break;
                case PlayerSetting.SUBTITLE_COLOR_PURPLE:
                    setSubtitleColor(getResources().getColor(R.color.purple));
                    break;
            }
            // Any earlier external subtitle is dropped first. A saved one is restored only when
            // subtitles are enabled and the stream has no inner subtitle tracks. A saved path that
            // no longer exists, or no saved path at all, falls back to searching for a file whose
            // name matches the video.
            unloadSubtitle();
            if (PlayerSetting.isSubtitleEnable() && player.getSubtitleTrackCount() == 0) {
                String subtitle = PlayerSetting.getSubtitleFile(getSaveStateKey());
                if (!TextUtils.isEmpty(subtitle)) {
                    if (new File(subtitle).exists())
                        showSubtitle(subtitle);
                    else
                        showSubtitle();
                } else {
                    showSubtitle();
                }
            }

            // Re-applies the volume that was just reset to 100, and for RalrerixPlayerImpl the
            // configured buffer size, before playback starts.
            player.setVolume(PlayerSetting.getVolume());
            if (player instanceof RalrerixPlayerImpl) {
                ((RalrerixPlayerImpl) player).setBufferSizeInByte(PlayerSetting.getVideoBufferSize());
            }

            player.play();

            // Cached after play() for sendLargeScreenBroadcast, which falls back to these values
            // if the player later reports 0.
            largeScreenVideoWidth9679 = player.getVideoWidth();
            largeScreenVideoHeight9679 = player.getVideoHeight();
            sendLargeScreenBroadcast(false, false);

            //9679/9681 上只有 MediaPlayer 进行声道调节
            if (mediaType != IPlayer.MediaType.VIDEO
                    && (!(DeviceUtil.isCPU9679() || DeviceUtil.isCPU9681()) || player instanceof MediaPlayerImpl)) {
                // A channel setting outside the five listed cases leaves the player's default
                // channel in place.
                switch (PlayerSetting.getSoundChannel()) {
                    case PlayerSetting.AUDIO_SOUND_CHANNEL_STEREO:
                        setSoundChannel(IPlayer.SoundChannel.STEREO);
                        break;
                    case PlayerSetting.AUDIO_SOUND_CHANNEL_LEFT:
                        setSoundChannel(IPlayer.SoundChannel.LEFT);
                        break;
                    case PlayerSetting.AUDIO_SOUND_CHANNEL_RIGHT:
                        setSoundChannel(IPlayer.SoundChannel.RIGHT);
                        break;
                    case PlayerSetting.AUDIO_SOUND_CHANNEL_5POINT1:
                        setSoundChannel(IPlayer.SoundChannel.FIVE_POINT_1);
                        break;
                    case PlayerSetting.AUDIO_SOUND_CHANNEL_7POINT1:
                        setSoundChannel(IPlayer.SoundChannel.SEVEN_POINT_1);
                        break;
                }
            }

            if (player instanceof MediaPlayerImpl) {
                // MediaPlayerImpl gets its saved audio and subtitle tracks for this url 1000 ms
                // after play(), and each is applied only when more than one track exists. The null
                // check covers a release during that wait. On a different CPU combination,
                // RalrerixPlayerImpl instead gets the no-drop-frame sync type.
                handler.postDelayed(() -> {
                    if (player == null)
                        return;

                    if (player.getAudioTrackCount() > 1)
                        player.setAudioTrack(PlayerSetting.getAudioTrack(url));

                    ((MediaPlayerImpl) player).adjustAudioStrategy();
                    if (player.getSubtitleTrackCount() > 1)
                        player.setSubtitleTrackIndex(PlayerSetting.getSubtitleTrack(url));
                }, 1000);
            } else if (DeviceUtil.isCPUHaQu() && DeviceUtil.isCPU9660() && player instanceof RalrerixPlayerImpl) {
                ((RalrerixPlayerImpl) player).setSyncType(RalrerixPlayer.SyncType.SYNC_TYPE_DROP_FRAME_NONE);
            }

            // A saved rate that the player rejects is reset to 1 in settings, so the next open
            // does not retry it. Online media keeps the player's default rate.
            if (openType != OPEN_TYPE_ONLINE && !player.setRate(PlayerSetting.getPlayRate(getUrl())))
                PlayerSetting.setPlayRate(getUrl(), 1f);

            // Filter settings are reset to closed on every open, so filters chosen in one session
            // are not re-applied to the next.
            PlayerSetting.setVideoFilter(PlayerSetting.VIDEO_FILTER_CLOSE);
            PlayerSetting.setAudioFilter(PlayerSetting.AUDIO_FILTER_CLOSE);

            // Hosts are notified only after play() and the subtitle and volume setup above.
            if (openSuccessListeners != null) {
                for (OpenSuccessListener openSuccessListener : openSuccessListeners)
                    openSuccessListener.openSuccess();
            }

            if (player instanceof RalrerixPlayerImpl && DeviceUtil.isCPUHiSi()) {
                ((RalrerixPlayerImpl) player).enableAudioFrameBuffer(true);
            }
        }

        // On that device model, RalrerixPlayerImpl sends a "start" notice with color format 1 as
        // BT709 or 9 as BT2020. Any other value sends nothing, matching the stop notice in
        // release.
        if (player instanceof RalrerixPlayerImpl) {
            if (android.os.Build.MODEL.equalsIgnoreCase("DBX5 Ultra")) {
                RalrerixPlayerImpl ralrerixPlayerImpl = (RalrerixPlayerImpl) player;
                int colorPrimaries = ralrerixPlayerImpl.getColorPrimaries();
                ralrerixPlayerImpl.getColorTrans();
                ralrerixPlayerImpl.getColorSpace();
                Intent intent = new Intent();
                intent.setAction("bcom.dalsaria.player");
                switch (colorPrimaries) {
                    case 1:
                        intent.putExtra("colorformat", "BT709");
                        intent.putExtra("state ", "start");
                        getContext().sendBroadcast(intent);
                        break;
                    case 9:
                        intent.putExtra("colorformat", "BT2020");
                        intent.putExtra("state ", "start");
                        getContext().sendBroadcast(intent);
                        break;
                }
            }

            // Under that channel, on API 24 and above, an isDolbyVision stream that is not HDR, or
            // that plays on a device without HDR support, triggers DeviceUtil.supportDolbyVision.
            if (ChannelUtil.isDalsariaMarket()) {
                RalrerixPlayerImpl ralrerixPlayerImpl = (RalrerixPlayerImpl) player;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        && (!ralrerixPlayerImpl.isHDR() || !DeviceUtil.supportHDR(getContext()))
                        && ralrerixPlayerImpl.isDolbyVision()) {
                    DeviceUtil.supportDolbyVision(getContext());
                }
            }
        }
    }

    /**
     * Sets the seek bar range and the seek step from the duration in ms. Above 200000 the step is
     * 10000; otherwise it is 1% of the duration with a floor of 1000. Examples: 300000 gives
     * 10000, 150000 gives 1500, 50000 gives 1000, and exactly 200000 gives 2000.
     */
    private void setDurationUI() {
        long duration = player.getDuration();
        seekBar.setMax(duration);

        int incrementUnit;
        if (duration > 200000)
            incrementUnit = 10000;
        else if (duration * 0.01 < 1000)
            incrementUnit = 1000;
        else
            incrementUnit = (int) (duration * 0.01);
        seekIncrementUnit = incrementUnit;
        tvTotalTime.setText(FormatUtil.formatDuration(duration));
    }

    /**
     * Showing is idempotent: a loader that is already visible keeps its animation, so repeated
     * calls from buffering and seeking do not restart it. The drawable must be an
     * AnimationDrawable; any failure, such as a cast error, is only printed.
     */
    public void showLoading(boolean show) {
        try {
            if (imgLoading != null) {
                if (show) {
                    if (imgLoading.getVisibility() == View.VISIBLE)
                        return;
                    imgLoading.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) imgLoading.getDrawable()).start();
                } else {
                    imgLoading.setVisibility(View.GONE);
                    ((AnimationDrawable) imgLoading.getDrawable()).stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One tick of the progress loop. During a scrub the bar is left alone so the user's target is
     * kept. In navigator mode the duration is re-read on every tick, because it only becomes known
     * after navigation starts. The next tick is always scheduled, even with no player; only
     * removeMessages or removeCallbacksAndMessages stops the loop.
     */
    private void showProgress() {
        if (player != null && !isStartSeeking) {
            if (player.isInNaviMode()) {    // 获取bluray导航模式下的播放时长（bluray层初始化导航之后才能拿到长度）
                setDurationUI();
            }
            long currentPosition = player.getCurrentPosition();
            seekBar.setProgress(currentPosition);
            tvCurrentTime.setText(FormatUtil.formatDuration(currentPosition));

            // External subtitles are drawn only from this loop, so their timing follows the
            // 1-second tick.
            if (tto != null) {
                showSubtitleAtTime(currentPosition);
            }
        }

        handler.sendMessageDelayed(handler.obtainMessage(MSG_GET_PROGRESS), 1000);
    }

    /**
     * Stores the info for analytics. When the channel allows, it also flashes a badge for the
     * audio codec: shown after 200 ms and hidden after 3200 ms, so it stays up for about 3 s. A
     * codec outside a badge's list hides that badge at once.
     */
    private void handleGetMediaInfo(IPlayer.MediaInfo mediaInfo) {
        if (mediaInfo == null)
            return;
        this.mediaInfo = mediaInfo;
        if (ChannelUtil.showDolbyDts()) {
            if ("ac3".equals(mediaInfo.audioCodecName)
                    || "ac4".equals(mediaInfo.audioCodecName)
                    || "eac3".equals(mediaInfo.audioCodecName)
                    || "truehd".equals(mediaInfo.audioCodecName)) {
                handler.sendMessageDelayed(handler.obtainMessage(MSG_SHOW_DOLBY, true), 200);
                handler.sendMessageDelayed(handler.obtainMessage(MSG_SHOW_DOLBY, false), 3200);
            } else {
                showDolby(false);
            }

            // For "dca" the profile string picks the artwork in showDts, and an empty profile
            // falls back to plain "DTS". The later "" message hides the badge.
            if ("dca".equals(mediaInfo.audioCodecName)) {
                if (TextUtils.isEmpty(mediaInfo.audioCodecProfile)) {
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SHOW_DTS, "DTS"), 200);
                } else {
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SHOW_DTS, mediaInfo.audioCodecProfile), 200);
                }
                handler.sendMessageDelayed(handler.obtainMessage(MSG_SHOW_DTS, ""), 3200);
            } else {
                showDts("");
            }
        }
    }

    /**
     * Finds the caption with the largest start time strictly below the delay-adjusted position and
     * shows it only while that position is before the caption's end; otherwise the view gets blank
     * spaces. Example with delay 0 and captions at 1000–3000 and 5000–7000: position 6000 shows
     * the 5000 caption, while at 4000 the 1000 caption has ended, so the view is blanked.
     */
    private void showSubtitleAtTime(long time) {
        try {
            if (tto != null) {
                Map.Entry<Integer, Caption> entry = tto.captions.lowerEntry((int) (time - externalSubtitleDelay));
                if (entry != null) {
                    Caption caption = entry.getValue();
                    if (caption != null) {
                        if ((time - externalSubtitleDelay) < caption.end.getMseconds()) {
                            String text = caption.content;
                            // Strips {...} override tags and turns every line-break form, real or
                            // escaped, into <br/> for Html.fromHtml. For example "{\an8}Hi\NThere"
                            // plus a trailing newline becomes "Hi<br/>There". The cleaned text is
                            // written back into the caption, so later ticks work on text that is
                            // already clean.
                            text = text.replaceAll("\\{[^}]*\\}", "").replace("\r\n", "<br/>")
                                    .replace("\\r\\n", "<br/>").replace("\\R\\N", "<br/>")
                                    .replace("\n", "<br/>").replace("\\n", "<br/>")
                                    .replace("\\N", "<br/>").replace("<br />", "<br/>").trim();
                            if (text.endsWith("<br/>"))
                                text = text.substring(0, text.lastIndexOf("<br/>"));
                            caption.content = text;

                            tvSubtitle.setText(Html.fromHtml(caption.content));
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        tvSubtitle.setText("      ");
    }

    /**
     * Each call sizes the badge and places it at the top start corner in scaled units (242×100
     * with 40 margins), then shows or hides it. The layout params must be RelativeLayout params.
     */
    private void showDolby(boolean show) {
        if (imgDolby != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgDolby.getLayoutParams();
            params.width = UiUtil.getInstance().scaleX(242);
            params.height = UiUtil.getInstance().scaleY(100);
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.leftMargin = UiUtil.getInstance().scaleX(40);
            params.topMargin = UiUtil.getInstance().scaleY(40);
            imgDolby.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Empty input hides the badge. Otherwise the profile picks the artwork and width: one
     * containing "DTS:X" gets ic_dts_x at 230, one containing "Express" or "HD" gets
     * ic_dts_master_audio at 254, and any other, such as "DTS", gets ic_dts at 182. All are 100
     * high with 40 margins, and "DTS:X" is tested first.
     */
    private void showDts(String dts) {
        if (imgDts != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgDts.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            if (TextUtils.isEmpty(dts)) {
                imgDts.setVisibility(GONE);
                return;
            }

            if (dts.contains("DTS:X")) {
                imgDts.setImageResource(R.drawable.ic_dts_x);
                params.width = UiUtil.getInstance().scaleX(230);
                params.height = UiUtil.getInstance().scaleY(100);
                params.leftMargin = UiUtil.getInstance().scaleX(40);
                params.topMargin = UiUtil.getInstance().scaleY(40);
                imgDts.setVisibility(VISIBLE);
            } else if (dts.contains("Express") || dts.contains("HD")) {
                imgDts.setImageResource(R.drawable.ic_dts_master_audio);
                params.width = UiUtil.getInstance().scaleX(254);
                params.height = UiUtil.getInstance().scaleY(100);
                params.leftMargin = UiUtil.getInstance().scaleX(40);
                params.topMargin = UiUtil.getInstance().scaleY(40);
                imgDts.setVisibility(VISIBLE);
            } else {
                imgDts.setImageResource(R.drawable.ic_dts);
                params.width = UiUtil.getInstance().scaleX(182);
                params.height = UiUtil.getInstance().scaleY(100);
                params.leftMargin = UiUtil.getInstance().scaleX(40);
                params.topMargin = UiUtil.getInstance().scaleY(40);
                imgDts.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Like the other player callbacks, this only queues work for the handler, so view changes run
     * on the handler thread in the order they were posted.
     */
    @Override
    public void openSuccess(IPlayer.MediaType mediaType) {
        isSeeking = false;
        handler.sendMessage(handler.obtainMessage(MSG_OPEN_SUCCESS, mediaType));
    }

    @Override
    public void onError(int what, int extra) {
        handler.sendMessage(handler.obtainMessage(MSG_ERROR, what, extra));
    }

    @Override
    public void onSeekComplete() {
        handler.sendEmptyMessage(MSG_SEEK_COMPLETE);
    }

    @Override
    public void onCompletion() {
        handler.sendEmptyMessage(MSG_COMPLETION);
    }

    /**
     * Buffering shares showLoading with seeks, so whichever event arrives last decides whether the
     * loader is visible.
     */
    @Override
    public void onBufferStart() {
        handler.post(() -> showLoading(true));
    }

    @Override
    public void onBufferEnd() {
        handler.post(() -> showLoading(false));
    }

    /**
     * Passes the player's directory-listing request straight to RalrerixMediaUtil.
     */
    @Override
    public String[] listDir(String path, String nextFile) {
        return RalrerixMediaUtil.listDir(path, nextFile);
    }

    @Override
    public void onSubtitleData(IPlayer.SubtitleData subtitleData) {
        try {
            if (tto != null) //有外部字幕时不再显示内部字幕
                return;
            // Dropped when subtitles are disabled in settings. Otherwise the data is handed to the
            // handler and drawn by handleShowInnerSubtitle.
            if (PlayerSetting.isSubtitleEnable() && subtitleData != null && handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_SHOW_INNER_SUBTITLE, subtitleData));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOverlayData(Overlay overlay) {
        if (overlay != null && handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SHOW_OVERLAY, overlay));
        }
    }

    /**
     * Gives the player a bitmap of the requested size to draw image subtitles into. Without the
     * image view, a new blank ARGB_8888 bitmap of that size is returned.
     */
    @Override
    public Bitmap getSubtitleBitmap(int width, int height) {
        if (imageSubtitleView != null)
            return imageSubtitleView.getSubtitleBitmap(width, height);
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * A native load failure sends the same path back through loadSubtitle with the Java parsers
     * (useParser true), after clearing the current subtitle state.
     */
    @Override
    public void onSubtitleLoad(SubtitleLoadRet subtitleLoadRet) {
        if (!subtitleLoadRet.ret) {
            unloadSubtitle();
            loadSubtitle(subtitleLoadRet.subtitlePath, true);
        }
    }

    /**
     * Dispatches messages to the view through a weak reference, so a message for a collected view
     * is simply dropped. Each case calls one view method, and any Throwable from it is printed and
     * swallowed, so later messages still run.
     */
    static class PlayerViewHandler extends Handler {
        private WeakReference<PlayerView> playerWeakReference;

        private PlayerViewHandler(PlayerView playerView) {
            playerWeakReference = new WeakReference<>(playerView);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (playerWeakReference != null) {
                    PlayerView playerView = playerWeakReference.get();
                    if (playerView != null) {
                        switch (msg.what) {
                            case MSG_OPEN:
                                playerView.handleOpen((String) msg.obj);
                                break;
                            case MSG_ERROR:
                                playerView.handleOnError(msg.arg1, msg.arg2);
                                break;
                            case MSG_OPEN_SUCCESS:
                                playerView.handleOpenSuccess((IPlayer.MediaType) msg.obj);
                                break;
                            case MSG_GET_PROGRESS:
                                playerView.showProgress();
                                break;
                            case MSG_GET_MEDIA_INFO:
                                playerView.handleGetMediaInfo((IPlayer.MediaInfo) msg.obj);
                                break;
                            case MSG_SHOW_OPERATION_BAR:
                                playerView.showOperationBar(true);
                                break;
                            case MSG_HIDE_OPERATION_BAR:
                                playerView.showOperationBar(false);
                                break;
                            case MSG_COMPLETION:
                                playerView.handleOnCompletion();
                                break;
                            case MSG_SEEK_COMPLETE:
                                playerView.handleSeekComplete();
                                break;
                            case MSG_SHOW_TOAST:
                                playerView.handleShowToast((String) msg.obj);
                                break;
                            case MSG_SHOW_INNER_SUBTITLE:
                                playerView.handleShowInnerSubtitle((IPlayer.SubtitleData) msg.obj);
                                break;
                            case MSG_HIDE_INNER_SUBTITLE_TEXT:
                                playerView.handleHideInnerSubtitleText();
                                break;
                            case MSG_SHOW_DOLBY:
                                playerView.showDolby((Boolean) msg.obj);
                                break;
                            case MSG_SHOW_DTS:
                                playerView.showDts((String) msg.obj);
                                break;
                            // Requires aliNetDiskPlayHelper to be set on the view.
                            case MSG_TRAIL:
                                playerView.aliNetDiskPlayHelper.trialEnd(playerView.getContext());
                                break;
                            case MSG_SHOW_OVERLAY:
                                playerView.handleShowOverlay((Overlay) msg.obj);
                                break;
                            case MSG_SEEK:
                                playerView.performSeek();
                                break;
                        }
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                throwable.getMessage();
            }
        }
    }

    /**
     * Decides whether a URL is a disc image, which selects a Bluray demux type in handleOpen and
     * the navigator dialog in play. Checks, in order: names containing ".mkv.iso" never count; any
     * ".iso" or a ".bdmv" ending counts; for "webdav" the label name containing ".iso" counts; for
     * one other protocol a non-empty "ralrerixISISO" query value counts. Examples: ".../a.mkv.iso"
     * gives false, ".../Disc.ISO" gives true, ".../BDMV/index.bdmv" gives true.
     */
    private boolean isISOUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        if (url.toLowerCase(Locale.ROOT).contains(".mkv.iso"))
            return false;
        if (url.toLowerCase(Locale.ROOT).contains(".iso") || url.toLowerCase(Locale.ROOT).endsWith(".bdmv"))
            return true;

        if (TextUtils.equals(protocol, "webdav") && !TextUtils.isEmpty(getFileName()) && getFileName().toLowerCase(Locale.ROOT).contains(".iso"))
            return true;

        if (TextUtils.equals(protocol, "tianyi")) {
            // 天翼云盘根据URI query中key="ralrerixISISO"的值是否为空判断
            Uri targetUri = Uri.parse(url);
            String strISISO = targetUri.getQueryParameter("ralrerixISISO");
            return !TextUtils.isEmpty(strISISO);
        }

        return false;
    }

    /**
     * Opens url once the surface exists, re-posting itself every 100 ms until then. Play listeners
     * fire first. openRunnable then builds and configures a fresh player and opens it, first
     * checking PlayRecordHelper and possibly showing the resume dialog when a breakpoint is saved.
     * An existing player is released first: asynchronously with openRunnable as its callback in
     * navigator mode, otherwise synchronously.
     */
    private void handleOpen(String url) {
        if (surfaceCreated) {
            this.url = url;
            if (onPlayListeners != null) {
                for (OnPlayListenerr onPlayListener : onPlayListeners) {
                    onPlayListener.onPlay();
                }
            }

            // Builds the player from the decode mode. Mode 2 always gets MediaPlayerImpl. Any
            // other mode gets RalrerixPlayerImpl on API 23 and above. If that constructor throws, the
            // code falls back to MediaPlayerImpl and persists mode 2, so later opens skip the
            // failing path.
            Runnable openRunnable = () -> {
                if (url != null) {
                    // Both rules rewrite the saved decode mode, so the choice persists beyond this
                    // open, and only the FTP change posts a settings update. The raw-stream check
                    // is by suffix, so "/sdcard/clip.h265" matches "265".
                    if (url.startsWith("ftp://") && PlayerSetting.getDecodeMode() == PlayerSetting.DECODE_MODE_MEDIAPLAYER) {//ftp 不使用解码模式 2
                        PlayerSetting.setDecodeMode(PlayerSetting.DECODE_MODE_RALRERIX_HARDWARE);
                        UpdateSettingEvent.postSetting();
                    } else if (FileUtils.isLocal(Uri.parse(url))
                            && (url.endsWith("265") || url.endsWith("264") || url.endsWith("av1"))) {//本地裸流使用解码模式 2
                        PlayerSetting.setDecodeMode(PlayerSetting.DECODE_MODE_MEDIAPLAYER);
                    }
                }

                // demuxType is passed only to RalrerixPlayerImpl. MediaPlayerImpl is built without
                // it.
                RalrerixPlayer.DemuxType demuxType = RalrerixPlayer.DemuxType.DEMUX_TYPE_NORMAL;
                if (PlayerSetting.getDecodeMode() != PlayerSetting.DECODE_MODE_MEDIAPLAYER && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isISOUrl(url)) {
                        if (requestBlurayNavigator)
                            demuxType = RalrerixPlayer.DemuxType.DEMUX_TYPE_BLURAY_NAVIGATOR;
                        else
                            demuxType = RalrerixPlayer.DemuxType.DEMUX_TYPE_BLURAY;
                    }
                    try {
                        player = new RalrerixPlayerImpl(RalrerixPlayer.PlayType.PLAY_TYPE_AUDIO_VIDEO, demuxType,
                                PlayerSetting.isOpenAudioPassThrough() ? RalrerixPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_PASSTHROUGH : RalrerixPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIO_TRACK);
                        ((RalrerixPlayerImpl) player).setContext(getContext());
                        // The font path is set only after RalrerixMediaUtil reports that fonts are
                        // initialised.
                        if (RalrerixMediaUtil.sFontInit) {
                            player.setFontPath(RalrerixMediaUtil.getFontPath(getContext()));
                        }
                    } catch (Throwable throwable) {
                        player = new MediaPlayerImpl(enableMediaPlayerSubtitleOpt);
                        PlayerSetting.setDecodeMode(PlayerSetting.DECODE_MODE_MEDIAPLAYER);
                        UpdateSettingEvent.postSetting();
                        throwable.printStackTrace();
                    }
                } else {
                    player = new MediaPlayerImpl(enableMediaPlayerSubtitleOpt);
                }

                if (player instanceof MediaPlayerImpl)
                    ((MediaPlayerImpl) player).setContext(getContext());
                // The surface is attached before options and open, using the current surface view,
                // which play may have just replaced.
                if (surfaceView.getHolder() != null)
                    player.setSurface(surfaceView.getHolder().getSurface());

                // The saved mode maps 2 to the "hdr102dv" option and 1 to "forceHDR"; any other
                // value adds nothing.
                if (PlayerSetting.getDolbyVisionMode() == 2) {//HDR10转杜比
                    player.setOption("hdr102dv", "1");
                } else if (PlayerSetting.getDolbyVisionMode() == 1) {
                    player.setOption("forceHDR", "1");
                }

                // Caller options are applied after the built-in ones, each key/value pair in list
                // order.
                if (options != null && options.size() > 0) {
                    for (Option option : options) {
                        player.setOption(option.key, option.value);
                    }
                }

                // The shared last step of every open path (direct, from start, resume). It returns
                // early if the player was released meanwhile, and it attaches the player and
                // subtitle callbacks just before open is requested.
                Runnable openConfiguredMediaPlayerRunnable = () -> {
                    if (player == null)
                        return;
                    player.setPlayerCallback(this);
                    player.setSubtitleCallback(this);

                    if (player != null) {
                        if (!TextUtil.isEmpty(url)  && url.startsWith("smb://")) {
                            playSmbFile(url);
                        } else {
                            player.open(url);
                        }
                    }
                };

                // A saved position of 0 or less opens at once. Otherwise the played ratio from
                // PlayRecordHelper decides: below 0.95, and not in navigator mode, the dialog
                // asks; otherwise the breakpoint is reset to 0 and playback starts from the
                // beginning. For example, 30 of 120 minutes gives 0.25 and the dialog shows, while
                // 118 of 120 gives 0.98 and playback restarts.
                long breakpoint = PlayerSetting.getBreakPoint(getSaveStateKey()).intValue();
                if (breakpoint > 0) {
                    PlayRecordHelper.getInstance(getContext()).getRecord(getSaveStateKey(), rate -> {
                        boolean showBreakPointDialog = rate < 0.95f && !requestBlurayNavigator;

                        //播放进度小于95%且不是播放蓝光导航时，弹框显示断点
                        if (showBreakPointDialog) {
                            // A dialog still showing from an earlier open is dismissed, so only
                            // one prompt is up at a time.
                            if (breakPointDialog != null && breakPointDialog.isShowing())
                                breakPointDialog.dismiss();
                            breakPointDialog = new BreakPointDialog(getContext());
                            breakPointDialog.setCancelable(true);
                            breakPointDialog.setBreakPoint(FormatUtil.formatDuration(breakpoint));
                            breakPointDialog.setOnClickListener(new BreakPointDialog.OnClickListener() {
                                @Override
                                public void onFromStart() {
                                    if (player == null)
                                        return;
                                    // "From start" writes breakpoint 0 before opening, so
                                    // handleOpenSuccess finds nothing to seek to.
                                    PlayerSetting.addBreakPoint(getSaveStateKey(), 0, 1, getContext(), false);
                                    openConfiguredMediaPlayerRunnable.run();
                                }

                                @Override
                                public void onResumePlay() {
                                    if (player == null)
                                        return;
                                    // RalrerixPlayerImpl gets the resume position as an option before
                                    // open. In decode mode 2 the position is applied later by the
                                    // seek in handleOpenSuccess instead.
                                    if (PlayerSetting.getDecodeMode() != PlayerSetting.DECODE_MODE_MEDIAPLAYER)
                                        player.setOption("ralrerix_breakPoint", String.valueOf(breakpoint));
                                    openConfiguredMediaPlayerRunnable.run();
                                }
                            });
                            breakPointDialog.show();
                        } else {
                            PlayerSetting.addBreakPoint(getSaveStateKey(), 0, 1, getContext(), false);
                            openConfiguredMediaPlayerRunnable.run();
                        }
                    });
                } else {
                    openConfiguredMediaPlayerRunnable.run();
                }
            };

            if (player != null) {
                // Navigation模式切换媒体前需要先释放Bluray资源，释放完成后再执行openRunnable
                if (player.isInNaviMode()) {
                    player.release(openRunnable::run);
                    return;
                }

                // A player outside navigator mode is released synchronously; openRunnable then
                // replaces the field with the new player.
                player.release(null);
            }

            openRunnable.run();
        } else {
            // The surface is not ready yet, so the same url is retried in 100 ms.
            handler.sendMessageDelayed(handler.obtainMessage(MSG_OPEN, url), 100);
        }
    }

    /**
     * With the native library and a decode mode other than 2, the player opens the SMB URL itself
     * through a credential-adjusted path. Otherwise SmbHelper resolves a playable path on a
     * background thread, and the open is posted back to the handler and skipped if the player was
     * released meanwhile.
     */
    private void playSmbFile(String url) {
        if (useSambaNativeLib && PlayerSetting.getDecodeMode() != PlayerSetting.DECODE_MODE_MEDIAPLAYER) {
            String path = getCompatSmbPath(url);
            player.openWithSmb(path, url);
        } else {
            new Thread(() -> {
                String playUrl = SmbHelper.getInstance().getPlayPath(url);
                handler.post(() -> {
                    if (player != null)
                        player.open(playUrl);
                });
            }, "T-PlayerViewPlaySmbFile").start();
        }
    }

    public void setUseSambaNativeLib(boolean useSambaNativeLib) {
        this.useSambaNativeLib = useSambaNativeLib;
    }

    /**
     * True only for the three cloud-drive protocol names listed.
     */
    public boolean isNetworkProtocol() {
        return TextUtils.equals(protocol, "baidu") || TextUtils.equals(protocol, "tianyi") || TextUtils.equals(protocol, "alinetdisk");
    }

    /**
     * Adjusts the credential form for the decoder. In mode 2, a URL that carries a name and
     * password is reduced through getSampleUrl; any other URL is kept. In other modes, a URL
     * without them gets them added through getSmbUrlWithNameAndPwd; any other URL is kept.
     */
    private String getCompatSmbPath(String smbPath) {
        boolean smbPathWithNameAndPwd = SmbHelper.isSmbUrlContainNameAndPwd(smbPath);
        if (PlayerSetting.getDecodeMode() == PlayerSetting.DECODE_MODE_MEDIAPLAYER) {
            return smbPathWithNameAndPwd ? SmbHelper.getSampleUrl(smbPath) : smbPath;
        } else {
            return smbPathWithNameAndPwd ? smbPath : SmbHelper.getSmbUrlWithNameAndPwd(smbPath);
        }
    }

    /**
     * Ends a seek. Clearing isSeeking makes the delayed loader check in performSeek do nothing,
     * stale subtitle text is cleared, and progress polling restarts after 1618 ms.
     */
    private void handleSeekComplete() {
        isSeeking = false;

        showLoading(false);
        hideSubtitle();

        handler.removeMessages(MSG_GET_PROGRESS);
        handler.sendEmptyMessageDelayed(MSG_GET_PROGRESS, 1618);

        if (isPaused() && player instanceof MediaPlayerImpl) {
            //海曲平台暂停状态下 seek 完成后恢复播放
            if (DeviceUtil.isCPUHaQu())
                pause(false);
        }
    }

    /**
     * Removing every queued message and callback stops the progress loop, pending badge and
     * subtitle hides, and any scheduled seek. For media that is not online, the breakpoint is
     * reset to 0 with the completion flag before the record and the listeners run.
     */
    private void handleOnCompletion() {
        handler.removeCallbacksAndMessages(null);

        unloadSubtitle();
        showLoading(false);

        if (openType != OPEN_TYPE_ONLINE)
            PlayerSetting.addBreakPoint(getSaveStateKey(), 0, seekBar.getMax(), getContext(), true);
        // Must run before mediaInfo is cleared below, since record sends its detailed event only
        // while mediaInfo is set, and here it reports the full duration.
        record(true);
        mediaInfo = null;

        if (onCompletionListeners != null) {
            for (OnCompletionListener onCompletionListener : onCompletionListeners) {
                onCompletionListener.onCompletion();
            }
        }
    }

    /**
     * Each implementation has its own code set. For RalrerixPlayerImpl, -1001 records the error and
     * falls through into the shared throwError branch with -1003 and -1004. -1002 only hides
     * loading and restarts polling after 1000 ms. For MediaPlayerImpl, codes outside the listed
     * set are ignored.
     */
    private void handleOnError(int errorCode, int errorCode2) {
        if (player instanceof RalrerixPlayerImpl) {
            switch (errorCode) {
                // An unsupported audio codec shows a cancelable dialog with a centred message.
                // This branch does not stop playback or notify the error listeners.
                case -10098://acodec not support
                    Dialog dialog = new AlertDialog.Builder(getContext()).
                            setMessage(R.string.error_not_support_audio
                            ).create();
                    dialog.setCancelable(true);
                    dialog.show();

                    TextView textView = dialog.findViewById(android.R.id.message);
                    if (textView != null) {
                        textView.setGravity(Gravity.CENTER);
                    }
                    break;
                case -1001://open error
                    recordError("leradplayer_open_error", errorCode + "-" + errorCode2);
                case -1003:
                case -1004:
                    throwError(errorCode, errorCode2);
                    break;
                case -1002:
                    showLoading(false);
                    handler.removeMessages(MSG_GET_PROGRESS);
                    handler.sendEmptyMessageDelayed(MSG_GET_PROGRESS, 1000);
                    break;
            }
        } else if (player instanceof MediaPlayerImpl) {
            if (errorCode == -1010
                    || errorCode == -1007
                    || errorCode == -1004
                    || errorCode == -1001//open error
                    || errorCode == 1
                    || errorCode == 100 /*服务死掉*/
                ) {
                recordError("mediaplayer_open_error", errorCode + "-" + errorCode2);
                throwError(errorCode, errorCode2);
            }
        } else {
            // With no player, or an implementation other than the two above, every error is
            // forwarded.
            throwError(errorCode, errorCode2);
        }
    }

    /**
     * Final error path: clears every queued handler message, hides the video surface and the
     * loader, then passes both codes to the error listeners. The player is not released here.
     */
    private void throwError(int errorCode, int errorCode2) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        surfaceView.setVisibility(GONE);
        showLoading(false);
        if (onErrorListeners != null) {
            for (OnErrorListener onErrorListener : onErrorListeners) {
                onErrorListener.onError(errorCode, errorCode2);
            }
        }
    }

    /**
     * Showing resets the auto-hide timer: 5000 ms normally, 2000 ms in navigator mode. Online
     * media shows only the file name, not the bar.
     */
    public void showOperationBar(boolean show) {
        if (!show) {
            operationBar.setVisibility(GONE);
            tvFileName.setVisibility(GONE);
            tvFileName.setSelected(false);
            //海思平台：弹出一个无背景的空 Toast
            if (DeviceUtil.isCPUHiSi()) {
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                if (toast.getView() != null) {
                    toast.getView().setBackground(null);
                    toast.show();
                }
            }
        } else {
            handler.removeMessages(MSG_HIDE_OPERATION_BAR);
            if (openType != OPEN_TYPE_ONLINE) {
                operationBar.setVisibility(VISIBLE);
            } else {
                operationBar.setVisibility(GONE);
            }
            tvFileName.setVisibility(VISIBLE);
            handler.sendEmptyMessageDelayed(MSG_HIDE_OPERATION_BAR, requestBlurayNavigator ? 2000 : 5000);
        }
    }

    /**
     * Looks for a subtitle next to a local video, or in the app's subtitle directory when url is
     * not an existing file. It loads the first file whose base name is contained in the displayed
     * file name. For example, label "Film.Part1.mkv" matches "Film.srt" (base "Film") but not
     * "Film2.srt", and the listing order decides between several matches.
     */
    public void showSubtitle() {
        unloadSubtitle();

        try {
            File videoFile = new File(url);
            File[] outFiles;
            if (videoFile.exists()) {
                if (videoFile.getParentFile() != null)
                    outFiles = videoFile.getParentFile().listFiles();
                else
                    outFiles = null;
            } else {
                outFiles = new File(RalrerixMediaUtil.getSubtitleDir(getContext())).listFiles();
            }
            if (outFiles != null && outFiles.length > 0) {
                String outSubtitle = null;
                for (File file : outFiles) {
                    String name = file.getName();
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(name)
                            && RalrerixMediaUtil.isSubtitle(name, false)) {

                        String subtitleName = name.substring(0, name.lastIndexOf("."));
                        // getFileName returns the label text, so matching follows whatever
                        // setFileName was given, not the url.
                        String fileName = getFileName();

                        if (fileName != null && fileName.contains(subtitleName)) {
                            outSubtitle = file.getAbsolutePath();
                            break;
                        }
                    }
                }

                // Finding no match leaves subtitles unloaded and shows no toast.
                if (!TextUtils.isEmpty(outSubtitle) && tto == null) {
                    loadSubtitle(outSubtitle, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same name matching as showSubtitle() but over the given directory. The filter
     * accepts a name when ".ass", ".scc", ".srt" or ".stl" appears anywhere in it, while
     * loadSubtitle picks a parser by the suffix.
     */
    public void loadSubtitleDir(String path) {
        unloadSubtitle();

        try {
            File videoFile = new File(path);
            File[] outFiles;
            outFiles = videoFile.listFiles();
            if (outFiles != null && outFiles.length > 0) {
                String outSubtitle = null;
                for (File file : outFiles) {
                    String name = file.getName();
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(name)
                            && (name.contains(".ass")
                            || name.contains(".scc")
                            || name.contains(".srt")
                            || name.contains(".stl"))) {

                        String subtitleName = name.substring(0, name.lastIndexOf("."));
                        String fileName = getFileName();

                        if (fileName != null && fileName.contains(subtitleName)) {
                            outSubtitle = file.getAbsolutePath();
                            break;
                        }
                    }
                }

                if (!TextUtils.isEmpty(outSubtitle) && tto == null) {
                    loadSubtitle(outSubtitle, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to an inner subtitle track: it clears any external one, selects the track, saves
     * the choice per url for restoring after a reopen, and shows a toast through the handler.
     */
    public void showSubtitle(int position) {
        unloadSubtitle();
        try {
            if (player != null) {
                player.setSubtitleTrackIndex(position);
                PlayerSetting.setSubtitleTrack(url, position);

                String text = getContext().getString(R.string.tip_load_inner_subtitle_success);
                handler.sendMessage(handler.obtainMessage(MSG_SHOW_TOAST, text));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A path that exists on disk is loaded directly; anything else is treated as a download URL
     * and also reported to analytics. Inner subtitles are then turned off with track index -1. A
     * download finishes later, so tto may still be null when this returns.
     */
    public void showSubtitle(String localSubtitle) {
        unloadSubtitle();

        try {
            if (new File(localSubtitle).exists()) {
                loadSubtitle(localSubtitle, false);
            } else {
                loadOnlineSubtitle(localSubtitle);
                AlpsHelper.recordSelectOnlineSubtitle(getFileName(), localSubtitle);
            }
            if (player != null)
                player.setSubtitleTrackIndex(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the chosen online subtitle into the cache, keeping its file name so that its
     * format is picked by name, then loads the copy like a local file.
     */
    private void loadOnlineSubtitle(String httpSubtitle) {
        // For example, ".../sub/Film.srt" is saved as online_subtitle/Film.srt under the cache
        // directory.
        File subtitleFile = new File(getContext().getCacheDir(), "online_subtitle" + File.separator + Uri.parse(httpSubtitle).getLastPathSegment());
        HttpClient.download(httpSubtitle, subtitleFile.getAbsolutePath(), new HttpClient.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                loadSubtitle(file.getAbsolutePath(), false);
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(File file, Exception e) {
                // A failed download only shows a toast, and the earlier subtitle has already been
                // unloaded by showSubtitle(String).
                handler.sendMessage(handler.obtainMessage(MSG_SHOW_TOAST, getContext().getString(R.string.tip_load_subtitle_failed)));
            }
        });
    }

    /**
     * RalrerixPlayerImpl loads the file natively unless useParser is set. onSubtitleLoad sets it
     * after a native failure. The Java parsers run on the executor and assign tto from that worker
     * thread. A path whose name matches no known extension leaves nothing loaded and shows no
     * toast.
     */
    public void loadSubtitle(String subtitlePath, boolean useParser) {
        // The path is saved under getSaveStateKey and the success toast is sent before the native
        // load reports back. A later failure comes back through onSubtitleLoad.
        if (player instanceof RalrerixPlayerImpl && !useParser) {
            ((RalrerixPlayerImpl) player).loadExternalSubtitle(subtitlePath);
            PlayerSetting.setSubtitleFile(getSaveStateKey(), subtitlePath);

            String text = getContext().getString(R.string.tip_load_subtitle_success);
            handler.sendMessage(handler.obtainMessage(MSG_SHOW_TOAST, text));
            return;
        }

        // Parsing and the tto and ttff writes happen on the executor thread, while the toasts are
        // posted to the handler.
        if (executorService != null) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Formats are chosen by the extension at the end of the path, so a
                        // ".srt" path containing ".ass" elsewhere still picks FormatSRT.
                        if (subtitlePath.toLowerCase().endsWith(".ass") || subtitlePath.toLowerCase().endsWith(".ssa")) {
                            ttff = new FormatASS();
                        } else if (subtitlePath.toLowerCase().endsWith(".scc")) {
                            ttff = new FormatSCC();
                        } else if (subtitlePath.toLowerCase().endsWith(".srt")) {
                            ttff = new FormatSRT();
                        } else if (subtitlePath.toLowerCase().endsWith(".stl")) {
                            ttff = new FormatSTL();
                        } else if (subtitlePath.toLowerCase().endsWith(".vtt")) {
                            ttff = new FormatVTT();
                        } else {
                            ttff = null;
                        }

                        if (ttff != null) {
                            // The charset comes from EncodingDetect on the file itself, so the
                            // parser reads the text in the detected encoding.
                            String code = EncodingDetect.getJavaEncode(subtitlePath);
                            File subtitleFile = new File(subtitlePath);
                            tto = ttff.parseFile(subtitleFile.getName(), new FileInputStream(subtitleFile), Charset.forName(code));

                            // An empty or null parse counts as a failure and is not saved to
                            // settings. tto keeps whatever the parser returned.
                            if (tto == null || tto.captions == null || tto.captions.size() <= 0) {
                                String text = getContext().getString(R.string.tip_load_subtitle_failed);
                                handler.sendMessage(handler.obtainMessage(MSG_SHOW_TOAST, text));
                            } else {
                                PlayerSetting.setSubtitleFile(getSaveStateKey(), subtitlePath);
                                String text = getContext().getString(R.string.tip_load_subtitle_success);
                                handler.sendMessage(handler.obtainMessage(MSG_SHOW_TOAST, text));
                            }
                        }
                    } catch (Throwable throwable) {
                        // Any parse or I/O error, including an unknown charset name from
                        // Charset.forName, ends in the failure toast.
                        String text = getContext().getString(R.string.tip_load_subtitle_failed);
                        handler.sendMessage(handler.obtainMessage(MSG_SHOW_TOAST, text));
                    }
                }
            });
        }
    }

    private void handleShowToast(String text) {
        ToastUtil.show(getContext(), text);
    }

    /**
     * Text subtitles (type other than 0) are cleaned the same way as external captions, padded
     * with two spaces on each side, and set to clear after their own duration. Image subtitles
     * (type 0) go to the image view.
     */
    private void handleShowInnerSubtitle(IPlayer.SubtitleData subtitleData) {
        if (subtitleData == null)
            return;
        if (subtitleData.type != 0) {//文字字幕
            String text = subtitleData.text;

            text = text.replaceAll("\\{[^}]*\\}", "").replace("\r\n", "<br/>")
                    .replace("\\r\\n", "<br/>").replace("\\R\\N", "<br/>")
                    .replace("\n", "<br/>").replace("\\n", "<br/>")
                    .replace("\\N", "<br/>").replace("<br />", "<br/>").trim();

            if (text.endsWith("<br/>"))
                text = text.substring(0, text.lastIndexOf("<br/>"));
            subtitleData.text = text;

            tvSubtitle.setText(Html.fromHtml("  " + subtitleData.text + "  "));

            // The span is in microseconds and is turned into a millisecond hide delay. A zero or
            // negative delay falls back to 5000.
            long time = (subtitleData.endTimeUs - subtitleData.startTimeUs) / 1000;
            if (time <= 0)
                time = 5000;
            // Example: a start of 1000000 µs and an end of 3500000 µs hide the text after 2500 ms.
            // Removing the pending hide first means an older timer cannot clear a newer line.
            handler.removeMessages(MSG_HIDE_INNER_SUBTITLE_TEXT);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE_INNER_SUBTITLE_TEXT), time);
        } else {//bitmap字幕
            imageSubtitleView.onSubtitleData(subtitleData);
        }
    }

    private void handleShowOverlay(Overlay overlay) {
        overlayImageView.onOverlay(overlay);
    }

    /**
     * While paused, the text is kept and the check repeats every 1000 ms. A line therefore stays
     * on screen through a pause and clears on the first check after resuming.
     */
    private void handleHideInnerSubtitleText() {
        if (isPaused()) {
            handler.removeMessages(MSG_HIDE_INNER_SUBTITLE_TEXT);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE_INNER_SUBTITLE_TEXT), 1000);
        } else {
            tvSubtitle.setText("      ");
        }
    }

    /**
     * Drops the external subtitle state and clears both views. hideSubtitle below only clears the
     * views and keeps tto, so the next progress tick can draw again.
     */
    public void unloadSubtitle() {
        ttff = null;
        tto = null;
        tvSubtitle.setText("");
        imageSubtitleView.hideSubtitle();
    }

    public void hideSubtitle() {
        tvSubtitle.setText("");
        imageSubtitleView.hideSubtitle();
    }

    /**
     * True when subtitles are enabled and an external one is active, either parsed here into tto
     * or loaded natively by RalrerixPlayerImpl.
     */
    public boolean isShowingExternalSubtitle() {
        return PlayerSetting.isSubtitleEnable() && (tto != null || (
                player != null && player instanceof RalrerixPlayerImpl && ((RalrerixPlayerImpl) player).hasExternalSubtitle()
        ));
    }

    /**
     * offset is a bottom margin in design units scaled by scaleY, applied to both text and image
     * subtitles. The text view must have RelativeLayout params.
     */
    public void setSubtitlePosition(int offset) {
        if (tvSubtitle != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvSubtitle.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, UiUtil.getInstance().scaleY(offset));
            tvSubtitle.requestLayout();
        }

        if (imageSubtitleView != null) {
            imageSubtitleView.setOffset(UiUtil.getInstance().scaleY(offset));
        }
    }

    /**
     * Image subtitles scale against a base size of 50, the same base init uses for text. For
     * example, 60 gives 1.2 and 40 gives 0.8.
     */
    public void setSubtitleSize(int textSize) {
        if (tvSubtitle != null) {
            UiUtil.getInstance().scaleTextSize(tvSubtitle, textSize);
        }
        if (imageSubtitleView != null) {
            imageSubtitleView.setImageScale(textSize * 1.0f / 50);
        }
    }

    /**
     * A color of 0 shows white text, while the image view gets the raw value, 0 included.
     */
    public void setSubtitleColor(int textColor) {
        if (tvSubtitle != null) {
            tvSubtitle.setTextColor(textColor == 0 ? Color.WHITE : textColor);
        }
        if (imageSubtitleView != null) {
            imageSubtitleView.setImageColor(textColor);
        }
    }

    /**
     * Options are appended and never replaced, so a key set twice applies both values, in order,
     * on the next open.
     */
    public void setOption(String key, String value) {
        if (options == null) {
            options = new ArrayList<>();
        }

        Option option = new Option(key, value);
        options.add(option);
    }

    /**
     * Entry point for each playback. It checks url, starts the net-disk URL refresh when needed,
     * shows the loader and prepares the surface. It then queues MSG_OPEN, after the Bluray choice
     * dialog when the URL is a disc image and the navigator is usable. A null url only shows a
     * toast and reports -1/-1 to the error listeners.
     */
    public void play(String url, boolean replay) {
        if (url == null) {
            ToastUtil.show(getContext(), getContext().getString(R.string.error_url_null));
            if (onErrorListeners != null) {
                for (OnErrorListener onErrorListener : onErrorListeners) {
                    onErrorListener.onError(-1, -1);
                }
            }
            return;
        }

        if (TextUtils.equals("alinetdisk", protocol)) {
            // When the stream URL changes, this listener saves the breakpoint and replays with the
            // new URL. Changes while paused are ignored here and caught up by pause(false) through
            // checkSameUrl. A refresh error ends playback through onCompletion.
            aliNetDiskPlayHelper.startRefreshTimer(getContext(), url, new AliNetDiskPlayHelper.UrlRefreshListener() {

                @Override
                public void onUrlChanged(String url) {
                    if (isPaused()) {
                        LogUtil.e("onUrlChanged when paused: " + url);
                        return;
                    }

                    if (!TextUtils.isEmpty(url)) {
                        saveBreakPoint(false);
                        play(url, false);
                    }
                }

                @Override
                public void onStartGetUrl() {
                    showLoading(true);
                }

                @Override
                public void onEndGetUrl() {
                    showLoading(false);
                }

                @Override
                public void onError() {
                    showLoading(false);
                    PlayerView.this.onCompletion();
                }
            });
        }
        showLoading(true);

        // Set before the surface is rebuilt or toggled below, so surfaceDestroyed does not notify
        // the host.
        this.isReplayIng = replay; //代表当前正在重新播放
        if (replay && PlayerSetting.getDecodeMode() == PlayerSetting.DECODE_MODE_MEDIAPLAYER && DeviceUtil.isCPUHiSi() && surfaceView.getParent() instanceof ViewGroup) {//海思平台重新播放时重新创建surfaceview
            // The new AdjustRatioSurfaceView goes in at index 0, so it is drawn beneath the other
            // children. It fills and centres in the parent and uses this as its callback, and
            // surfaceView now points to it, so later size and surface calls use the new view.
            ViewGroup parent = (ViewGroup) surfaceView.getParent();
            parent.removeView(surfaceView);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            AdjustRatioSurfaceView adjustRatioSurfaceView = new AdjustRatioSurfaceView(getContext());
            adjustRatioSurfaceView.setLayoutParams(params);

            parent.addView(adjustRatioSurfaceView, 0);
            adjustRatioSurfaceView.getHolder().addCallback(this);
            surfaceView = adjustRatioSurfaceView;
        } else {
            // Otherwise the existing surface view is hidden and shown again.
            surfaceView.setVisibility(GONE);
            surfaceView.setVisibility(VISIBLE);
        }

        // Clears any pending progress tick, queues the open, and resets the one-shot ratio
        // broadcast and the replay flag for the new session.
        Runnable openRunnable = () -> {
            handler.removeMessages(MSG_GET_PROGRESS);
            handler.sendMessage(handler.obtainMessage(MSG_OPEN, url));

            hasBroadcastLargeScreen = false;
            isReplayIng = false;
        };

        // 蓝光播放确认弹窗
        if (RalrerixMediaUtil.canUseBlurayNavigator() && isISOUrl(url)) {
            BlurayNaviChooseDialog naviChooseDialog = new BlurayNaviChooseDialog(getContext());
            naviChooseDialog.setOnClickListener(new BlurayNaviChooseDialog.OnClickListener() {
                // Once normal play is chosen, including the fallback after a failed download,
                // enterNavi turns a late blurayNaviReadyRunnable into a no-op, so the navigator
                // never starts after the normal open.
                private boolean enterNavi = true;
                @Override
                public void onNormalPlay() {
                    requestBlurayNavigator = false;
                    openRunnable.run();
                    enterNavi = false;
                }

                @Override
                public void onNaviPlay() {
                    Runnable blurayNaviReadyRunnable = () -> {
                        if (!enterNavi) return;
                        requestBlurayNavigator = true;

                        // Navigator mode resets the saved audio and subtitle track choices for
                        // this url to -1.
                        PlayerSetting.setAudioTrack(url, -1);
                        PlayerSetting.setSubtitleTrack(url, -1);

                        openRunnable.run();
                        naviChooseDialog.dismiss();
                    };

                    if (RalrerixMediaUtil.sBlurayHasInit) { // bluray资源已经初始化
                        blurayNaviReadyRunnable.run();
                    } else {
                        // 下载bluray支持库
                        naviChooseDialog.updateBlurayProgressInfo(1);
                        // Progress values sent to the dialog: 1 at start, the download's own
                        // progress while running, 1000 on success and -1000 on failure. Each
                        // callback first checks that the view is still attached.
                        RalrerixMediaUtil.processBluray(getContext().getApplicationContext(), new HttpClient.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(File file) {
                                if (!isAttachedToWindow())
                                    return;

                                naviChooseDialog.updateBlurayProgressInfo(1000);
                                // so库加载成功（RalrerixMediaUtil.sBlurayHasInit值隔一会会比较慢才会变为true）
                                handler.postDelayed(blurayNaviReadyRunnable, 2000);
                            }
                            @Override
                            public void onDownloading(int progress) {
                                if (!isAttachedToWindow())
                                    return;
                                naviChooseDialog.updateBlurayProgressInfo(progress);
                            }
                            @Override
                            public void onDownloadFailed(File localFile, Exception e) {
                                if (!isAttachedToWindow())
                                    return;
                                naviChooseDialog.updateBlurayProgressInfo(-1000);
                                //下载失败执行普通播放
                                handler.postDelayed(() -> {
                                    onNormalPlay();
                                    naviChooseDialog.dismiss();
                                }, 3000);
                            }
                        }, false);
                    }
                }
            });
            naviChooseDialog.show();
        } else {
            openRunnable.run();
        }
    }

    /**
     * Other callers in this class save the breakpoint before calling this, so the resume dialog or
     * the mode-2 seek can restore the position. The online resume in pause is the exception.
     */
    public void replay() {
        play(url, true);
    }

    /**
     * Key for breakpoints, saved subtitle files and play records. For the net-disk protocol it is
     * the file id, for webdav the save path when set, and otherwise the url. Reads and writes must
     * use the same key, so changing this makes earlier saved positions unreachable.
     */
    public String getSaveStateKey() {
        if (TextUtils.equals(protocol, "alinetdisk")) {
            return aliNetDiskPlayHelper.getFileId();
        } else if (TextUtils.equals(protocol, "webdav") && !TextUtils.isEmpty(fileSavePath)) {
            return fileSavePath;
        } else {
            return url;
        }
    }

    /**
     * Skipped for online media, an empty url or navigator mode. Otherwise it stores the seek bar
     * position (which may be a pending scrub target) with the duration, or 0 with the completion
     * flag when playback finished.
     */
    public void saveBreakPoint(boolean playCompletion) {
        if (openType != OPEN_TYPE_ONLINE && !TextUtils.isEmpty(url) && !requestBlurayNavigator) {
            if (!playCompletion) {
                long progress = seekBar.getProgress();
                PlayerSetting.addBreakPoint(getSaveStateKey(), progress, seekBar.getMax(), getContext(), false);
            } else {
                PlayerSetting.addBreakPoint(getSaveStateKey(), 0, seekBar.getMax(), getContext(), true);
            }
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the label text; subtitle matching, isISOUrl and analytics all use it as the file
     * name.
     */
    public String getFileName() {
        if (tvFileName != null)
            return tvFileName.getText().toString();
        return "";
    }

    public void setFileName(String fileName) {
        if (tvFileName != null)
            tvFileName.setText(fileName);
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }
    public String getFileDirName() {
        return fileDirtName;
    }

    public void setFileDirtName(String fileDirtName) {
        this.fileDirtName = fileDirtName;
    }
    
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public boolean isPaused() {
        return pause;
    }

    /**
     * pauseForSeekTimer is updated on every call, resume included, so it marks the last state
     * change. Resuming RalrerixPlayerImpl after more than 2 * 60 * 1000 = 120000 ms seeks to the
     * current position instead of a plain resume. Online media always resumes by replaying.
     */
    public void pause(boolean pause) {
        // This branch covers any pause, and a resume of a player not marked paused. Only a resume
        // from the paused state reaches the long-pause check.
        if (player != null) {
            if (!this.pause || pause) {
                player.pause(pause);
            } else {
                if (pauseForSeekTimer > 0 && (System.currentTimeMillis() - pauseForSeekTimer) > 2 * 60 * 1000 && player instanceof RalrerixPlayerImpl) {
                    //暂停超过一定时间后再播放时，Seek到暂停位置
                    long currentPosition = player.getCurrentPosition();
                    player.seek(currentPosition);
                } else {
                    player.pause(false);
                }
            }

            if (pause) {
                btnPlayPause.setImageResource(R.drawable.ic_seekbar_play);
            } else {
                btnPlayPause.setImageResource(R.drawable.ic_seekbar_pause);

                // Resuming net-disk playback after its URL was refreshed replays with the
                // refreshed URL from the saved position.
                if (TextUtils.equals(protocol, "alinetdisk") && !aliNetDiskPlayHelper.checkSameUrl(url)) {
                    saveBreakPoint(false);
                    play(aliNetDiskPlayHelper.getRefreshUrl(), false);
                }
            }
            this.pause = pause;
            pauseForSeekTimer = System.currentTimeMillis();
            if (openType == OPEN_TYPE_ONLINE && !pause) {
                replay();
            }
        }
    }

    public long getVideoDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public int getVideoWidth() {
        if (player != null)
            return player.getVideoWidth();
        return 0;
    }

    public int getVideoHeight() {
        if (player != null)
            return player.getVideoHeight();
        return 0;
    }

    /**
     * Flips the flag that is read when MediaPlayerImpl is built, then replays from the saved
     * position so the change takes effect.
     */
    public void mediaPlayerSubtitleOptimization() {
        if (PlayerSetting.getDecodeMode() == PlayerSetting.DECODE_MODE_MEDIAPLAYER) { //非安全模式不支持
            enableMediaPlayerSubtitleOpt = !enableMediaPlayerSubtitleOpt;
            saveBreakPoint(false);
            replay();
        }
    }

    /**
     * Switches between image-view subtitles and the overlay surface. When HDR subtitles are on,
     * the image view is hidden and cleared.
     */
    public void switchHDRSubtitle() {
        enableHDRSubtitle = !enableHDRSubtitle;
        switchHDRSubtitle(enableHDRSubtitle);

        imageSubtitleView.hideSubtitle();
        imageSubtitleView.setVisibility(enableHDRSubtitle ? GONE : VISIBLE);
        imageSubtitleView.clearSubtitle();
    }

    /**
     * true replaces any overlay surface with a new transparent one inside the container. Its
     * callbacks create an OverlayRender for that surface, keep its screen size current, and detach
     * it from the player when it is destroyed. false removes the surface view, and its destruction
     * callback then releases the render.
     */
    private void switchHDRSubtitle(boolean HDRSubtitle) {
        FrameLayout container = findViewById(R.id.subtitle_surface_view_container);
        if (!HDRSubtitle) {
            container.removeView(overlaySurfaceView);
            overlaySurfaceView = null;
        } else {
            if (overlaySurfaceView != null) {
                container.removeView(overlaySurfaceView);
            }
            overlaySurfaceView = new SurfaceView(getContext());
            overlaySurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            overlaySurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(@NonNull SurfaceHolder holder) {
                    RalrerixPlayerLog.d(TAG, "subtitle surface created");
                    // A render left from an earlier surface is released before a new one is bound
                    // to this surface.
                    if (overlayRender != null) {
                        overlayRender.release();
                    }
                    overlayRender = new OverlayRender();
                    overlayRender.init(holder.getSurface());
                    if (player != null) {
                        player.setOverlayRender(overlayRender);
                    }
                }

                @Override
                public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                    RalrerixPlayerLog.d(TAG, "subtitle surface changed width: " + width + " height: " + height);
                    if (overlayRender != null) {
                        overlayRender.setScreenSize(width, height);
                    }
                }

                @Override
                public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                    RalrerixPlayerLog.d(TAG, "subtitle surface destroyed");
                    if (overlayRender != null) {
                        overlayRender.release();
                        overlayRender = null;
                    }
                    if (player != null) {
                        player.setOverlayRender(null);
                    }
                }
            });
            container.addView(overlaySurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * @param sizeType 0 默认; 1 全屏; 2 4:3; 3 16:9; 4 按视频比例铺满;
     **/
    public void changeViewSize(int sizeType) {
        // Turns a display mode into a target size, and changeViewSize(int, int) then fits it to
        // the view while keeping its ratio. 4:3 and 16:9 derive the height from the view width, so
        // on a 1920×1080 view 4:3 gives 1920×1440, which is fitted to 1440×1080. Original uses the
        // video size, and unknown modes pass 0×0, which leaves the layout size unchanged.
        int videoWidth, videoHeight;
        switch (sizeType) {
            case PlayerSetting.VIDEO_DISPLAY_FULL:
                videoWidth = getWidth();
                videoHeight = getHeight();
                break;
            case PlayerSetting.VIDEO_DISPLAY_4_3:
                videoWidth = getWidth();
                videoHeight = videoWidth * 3 / 4;
                break;
            case PlayerSetting.VIDEO_DISPLAY_16_9:
                videoWidth = getWidth();
                videoHeight = videoWidth * 9 / 16;
                break;
            // Centre crop fills the view and lets the surface overflow. Landscape video is first
            // fitted to the view height and portrait to its width, then scaled up if the other
            // side falls short. For example, a 1500×1000 video on a 1920×1080 view becomes
            // 1620×1080, then scales by 1920/1620 to 1920×1280.
            case PlayerSetting.VIDEO_DISPLAY_CENTER_CROP:
                if (player != null && player.getVideoWidth() > 0 && player.getVideoHeight() > 0) {
                    int width;
                    int height;
                    if (player.getVideoWidth() > player.getVideoHeight()) {
                        height = getHeight();
                        width = (int) (height * (player.getVideoWidth() * 1.0f / player.getVideoHeight()));
                    } else {
                        width = getWidth();
                        height = (int) (width * (player.getVideoHeight() * 1.0f / player.getVideoWidth()));
                    }

                    if (width < getWidth()) {//宽小于屏幕宽
                        float scale = getWidth() * 1.0f / width;
                        width = getWidth();
                        height = (int) (height * scale);
                    } else if (height < getHeight()) {//高小于屏幕高
                        float scale = getHeight() * 1.0f / height;
                        height = getHeight();
                        width = (int) (width * scale);
                    }

                    ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
                    if (lp != null) {
                        lp.width = width;
                        lp.height = height;
                        surfaceView.requestLayout();
                    }
                }
                return;
            case PlayerSetting.VIDEO_DISPLAY_ORIGINAL:
                if (player != null) {
                    videoWidth = player.getVideoWidth();
                    videoHeight = player.getVideoHeight();
                } else {
                    videoWidth = 0;
                    videoHeight = 0;
                }
                break;
            default:
                videoWidth = 0;
                videoHeight = 0;
                break;
        }
        changeViewSize(videoWidth, videoHeight);
    }

    /**
     * Letterbox fit: when the video is relatively wider than the view it takes the view's width,
     * otherwise its height. On a 1920×1080 view, a 1440×1080 video gives 1440×1080 (1.78 > 1.33),
     * and a 2.39:1 video gives 1920×803.
     */
    private void changeViewSize(int videoWidth, int videoHeight) {
        int windowWidth = getWidth();
        int windowHeight = getHeight();
        float windowRatio = windowWidth * 1.0f / windowHeight;
        float videoRatio = videoWidth * 1.0f / videoHeight;

        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        // A size of 0 on either side skips the resize but still requests a layout.
        if (videoWidth > 0 && videoHeight > 0) {
            if (windowRatio <= videoRatio) {
                lp.width = windowWidth;
                lp.height = (int) (windowWidth / videoRatio);
            } else {
                lp.width = (int) (windowHeight * videoRatio);
                lp.height = windowHeight;
            }
        }
        surfaceView.requestLayout();
    }

    /**
     * Moves only the seek bar and the clock, not the player. Each call cancels the pending
     * MSG_SEEK and pauses progress updates. The step is seekIncrementUnit, or six times it when
     * multiple is set, so a 10000 step becomes 60000.
     */
    public void startSeek(boolean forward, boolean multiple) {

        if (openType == OPEN_TYPE_ONLINE)
            return;
        handler.removeMessages(MSG_SEEK);
        isStartSeeking = true;
        handler.removeMessages(MSG_GET_PROGRESS);
        handler.sendEmptyMessage(MSG_SHOW_OPERATION_BAR);
        int incrementUnit = seekIncrementUnit;
        if (multiple)
            incrementUnit = seekIncrementUnit * 6;
        if (forward) {
            seekBar.setProgress(seekBar.getProgress() + incrementUnit);
        } else {
            seekBar.setProgress(seekBar.getProgress() - incrementUnit);
        }
        tvCurrentTime.setText(FormatUtil.formatDuration(seekBar.getProgress()));
    }

    /**
     * The player seeks 618 ms after the last stopSeek, so a burst of key presses ends in a single
     * seek.
     */
    public void stopSeek() {
        if (openType == OPEN_TYPE_ONLINE)
            return;
        handler.removeMessages(MSG_SEEK);
        handler.sendEmptyMessageDelayed(MSG_SEEK, 618);
    }

    public boolean isStartSeeking() {
        return isStartSeeking;
    }

    public boolean setRate(float rate) {
        //开启音频直通时，先关闭直通并重新播放
        if (PlayerSetting.getDecodeMode() != PlayerSetting.DECODE_MODE_MEDIAPLAYER && PlayerSetting.isOpenAudioPassThrough()) {
            // In this case it saves the position and replays, returning true even though this call
            // does not set the rate.
            PlayerSetting.setPassThrough(0);
            saveBreakPoint(false);
            replay();
            return true;
        }

        if (player != null)
            return player.setRate(rate);
        return false;
    }

    public float getRate() {
        if (player != null)
            return player.getRate();
        return 0f;
    }

    public void setVideoDelay(long videoDelay) {
        if (player != null) {
            player.setVideoDelay(videoDelay);
        }
    }

    public long getVideoDelay() {
        if (player != null)
            return player.getVideoDelay();
        return 0;
    }

    /**
     * The delay goes to whichever subtitle is active: the external offset while tto is set,
     * otherwise the player's inner subtitle delay.
     */
    public void setSubtitleDelay(long subtitleDelay) {
        if (tto != null) {//外挂字幕延时
            externalSubtitleDelay = subtitleDelay;
        } else if (player != null) {//内挂字幕延时
            player.setSubtitleDelay(subtitleDelay);
        }
    }

    public long getSubtitleDelay() {
        if (tto != null) {//外挂字幕延时
            return externalSubtitleDelay;
        } else if (player != null) {//内挂字幕延时
            return player.getSubtitleDelay();
        }
        return 0;
    }

    public int getAudioTrackCount() {
        if (player != null)
            return player.getAudioTrackCount();
        return 0;
    }

    public boolean setAudioTrack(int track) {
        //以下情况切换音轨需要重新播放
        if ((PlayerSetting.getDecodeMode() == PlayerSetting.DECODE_MODE_MEDIAPLAYER && (DeviceUtil.isCPU9679() || DeviceUtil.isCPU9681()))
                || (PlayerSetting.getDecodeMode() != PlayerSetting.DECODE_MODE_MEDIAPLAYER && PlayerSetting.getAudioDecodeMode() == PlayerSetting.AUDIO_DECODE_MODE_RALRERIX_HARDWARE)) {
            // These cases return true without calling player.setAudioTrack on the current player.
            saveBreakPoint(false);
            replay();
            return true;
        } else {
            if (player != null)
                return player.setAudioTrack(track);
        }
        return false;
    }

    public int getSelectedAudioTrack() {
        if (player != null)
            return player.getSelectedAudioTrack();
        return -1;
    }

    public int getSubtitleTrackCount() {
        if (player != null)
            return player.getSubtitleTrackCount();
        return 0;
    }

    public int getSelectedSubtitleTrack() {
        if (player != null)
            return player.getSelectedSubtitleTrack();
        return -1;
    }

    public void setSubtitleTrackIndex(int index) {
        if (player != null)
            player.setSubtitleTrackIndex(index);
    }

    public String[] getAudioTrackLanguage() {
        if (player != null)
            return player.getAudioTrackLanguage();
        return null;
    }

    public String[] getAudioTrackCodecInfo() {
        if (player != null)
            return player.getAudioTrackCodecInfo();
        return null;
    }

    public String[] getSubtitleTrackLanguage() {
        if (player != null)
            return player.getSubtitleTrackLanguage();
        return null;
    }

    public String[] getSubtitleTrackLanguageInfo() {
        if (player != null)
            return player.getSubtitleTrackLanguageInfo();
        return null;
    }

    public void setAudioFilter(String filter) {
        if (player != null) {
            player.setAudioFilter(filter);
        }
    }

    public void closeAudioFilter() {
        if (player != null) {
            player.closeAudioFilter();
        }
    }

    public void setVideoFilter(String filter) {
        if (player != null) {
            player.setVideoFilter(filter);
        }
    }

    public void setBufferSizeInByte(int bufferSizeInByte) {
        if (player instanceof RalrerixPlayerImpl) {
            ((RalrerixPlayerImpl) player).setBufferSizeInByte(bufferSizeInByte);
        }
    }

    public void closeVideoFilter() {
        if (player != null) {
            player.closeVideoFilter();
        }
    }

    public void setVolume(int volume) {
        if (player != null)
            player.setVolume(volume);
    }

    public void setSoundChannel(IPlayer.SoundChannel soundChannel) {
        if (player != null) {
            player.setSoundChannel(soundChannel);
        }
    }

    /**
     * Returns the info delivered by GetMediaInfoTask. It is null before that arrives and after
     * completion or exit.
     */
    public IPlayer.MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /**
     * Builds a new snapshot from the live player on every call. With no player it returns an empty
     * object rather than null.
     */
    public RalrerixMedia.MediaInfo getMediaInfo2() {
        if (player == null) {
            return new RalrerixMedia.MediaInfo();
        } else {
            RalrerixMedia.MediaInfo mediaInfo = new RalrerixMedia.MediaInfo();
            mediaInfo.setAudioChannels(player.getAudioTrackCount());
            mediaInfo.setUrl(player.getUrl());
            mediaInfo.setDuration(player.getDuration());
            mediaInfo.setVideoWidth(player.getVideoWidth());
            mediaInfo.setVideoHeight(player.getVideoHeight());
            mediaInfo.setAudioSampleRate(player.getAudioSampleRate());
            mediaInfo.setAudioCodecName(player.getAudioCodecName());
            mediaInfo.setAudioCodecProfile(player.getAudioCodecProfile());
            mediaInfo.setVideoCodecName(player.getVideoCodecName());
            mediaInfo.setVideoCodecProfile(player.getVideoCodecProfile());
            mediaInfo.setSubtitleCodecName(player.getSubtitleCodecName());
            mediaInfo.setSubtitleCodecProfile(player.getSubtitleCodecProfile());
            mediaInfo.setSampleFormat(player.getSampleFormat());
            mediaInfo.setPixelFormat(player.getPixelFormat());
            mediaInfo.setBitRate(player.getBitRate());
            mediaInfo.setFps(player.getFps());
            mediaInfo.setMediaInfo(player.getMediaInfo());
            mediaInfo.setMediaInfoPro(player.getMediaInfoPro());
            mediaInfo.setDoviInfo(player.getDoViInfo());
            return mediaInfo;
        }
    }

    /**
     * Reports the seek bar position, which lags the player by up to one progress tick and holds
     * the pending target during a scrub.
     */
    public long getCurrentPosition() {
        if (seekBar != null) {
            return seekBar.getProgress();
        }
        return 0;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    /**
     * Stops all queued work and saves the breakpoint. It then sends the play record and, if a
     * ratio broadcast went out, the exit broadcast. It also clears the options, so the next
     * session starts without them.
     */
    public void doBeforeExit(boolean playCompletion) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        saveBreakPoint(playCompletion);
        record(playCompletion);
        sendLargeScreenBroadcast(true, false);
        mediaInfo = null;

        if (options != null) {//清空参数集合
            options.clear();
            options = null;
        }
    }

    /**
     * Exit path: only when a ratio broadcast went out, or when forced, it hides the bar and posts
     * the exit broadcast through a new Handler on the calling thread's looper. Otherwise it sends
     * the video ratio once per open, using the live size or the size cached in handleOpenSuccess;
     * isForce sends it even when both sizes are 0.
     */
    public void sendLargeScreenBroadcast(boolean exit, boolean isForce) {
        if (exit) {
            if (hasBroadcastLargeScreen || isForce) {
                showOperationBar(false);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("com.dalsaria.launcher.play.page.exit");
                            getContext().sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                hasBroadcastLargeScreen = false;
            }
        } else {
            int videoWidth;
            int videoHeight;
            if (player != null && player.getVideoWidth() > 0 && player.getVideoHeight() > 0) {
                videoWidth = player.getVideoWidth();
                videoHeight = player.getVideoHeight();
            } else {
                videoWidth = largeScreenVideoWidth9679;
                videoHeight = largeScreenVideoHeight9679;
            }

            if ((!hasBroadcastLargeScreen && videoWidth > 0 && videoHeight > 0) || isForce) {
                Intent intent = new Intent();
                intent.setAction("com.dalsaria.video.ratio");
                intent.putExtra("width", "" + videoWidth);
                intent.putExtra("height", "" + videoHeight);
                intent.putExtra("isLargeMode", "1");
                getContext().sendBroadcast(intent);
                hasBroadcastLargeScreen = true;
            }
        }
    }

    /**
     * According to the sizeType doc, 1 is full screen and 0 the default. handleOpenSuccess also
     * forces full display while this flag is set.
     */
    public void notifyLargeScreen(boolean isLargeScreen) {
        this.isLargeScreen = isLargeScreen;
        if (this.isLargeScreen) {
            changeViewSize(1);
        } else {
            changeViewSize(0);
        }
    }

    public boolean isLargeScreen() {
        return isLargeScreen;
    }

    /**
     * Switches to another quality url. For the net-disk protocol, an empty url calls
     * gotoAliVipBuy. A url allowed for trial plays and starts a trial, and a url already on trial
     * plays and schedules the trial end from its remaining seconds. An ended trial shows a toast
     * and calls gotoAliVipBuy, and any other url just plays. Every play path saves the breakpoint
     * first.
     */
    public void selectDefinition(String url) {
        if (TextUtils.equals("alinetdisk", protocol)) {
            if (TextUtils.isEmpty(url)) {
                aliNetDiskPlayHelper.gotoAliVipBuy(getContext(), false);
                return;
            } else {
                if (aliNetDiskPlayHelper.isAllowTrail(url)) {
                    saveBreakPoint(false);
                    play(url, false);
                    aliNetDiskPlayHelper.showTrialViewIfNeed(getContext(), "allowTrial");
                    aliNetDiskPlayHelper.startTrail(url, getContext(), new AliNetDiskPlayHelper.TrailListener() {
                        @Override
                        public void onStartTrail(AliNetDiskFeatureTrailInfo trialInfo) {
                            trialTimer(trialInfo.trialDuration * 60L, trialInfo.trialStartTime);
                        }
                    });
                } else if (aliNetDiskPlayHelper.isOnTrail(url)) {
                    saveBreakPoint(false);
                    play(url, false);
                    aliNetDiskPlayHelper.showTrialViewIfNeed(getContext(), "onTrial");
                    long leftTrailTime = aliNetDiskPlayHelper.getLeftTrailTime(url);
                    if (leftTrailTime > 0) {
                        handler.removeMessages(MSG_TRAIL);
                        handler.sendEmptyMessageDelayed(MSG_TRAIL, 1000 * leftTrailTime);
                    }
                } else if (aliNetDiskPlayHelper.isEndTrail(url)) {
                    ToastUtil.show(getContext(), getContext().getString(R.string.ali_trail_end_tips));
                    aliNetDiskPlayHelper.gotoAliVipBuy(getContext(), false);
                    return;
                } else {
                    saveBreakPoint(false);
                    play(url, false);
                }
            }
        } else {
            saveBreakPoint(false);
            play(url, false);
        }
    }

    /**
     * Times are in seconds. The remaining time is the duration minus the seconds elapsed since
     * trialStartTime, and MSG_TRAIL is posted after that many seconds. For example, a 600 s trial
     * that started 100 s ago fires after 500000 ms, and a trial that is already over posts
     * nothing.
     */
    public void trialTimer(long trialDuration, long trialStartTime) {
        long currentTime = System.currentTimeMillis() / 1000;
        long totalTime = trialDuration - (currentTime - trialStartTime);

        if (totalTime > 0) {
            handler.removeMessages(MSG_TRAIL);
            handler.sendEmptyMessageDelayed(MSG_TRAIL, 1000 * totalTime);
        }
    }

    /**
     * Sends an error event with file, protocol, position and media details. Positions and
     * durations are reported in whole seconds, with -1 for negative values, and exceptions are
     * printed rather than thrown.
     */
    public void recordError(String errorType, String errorCause) {
        try {
            HashMap<String, String> attachInfo = new HashMap<>();

            attachInfo.put("model", "player");
            attachInfo.put("function", "local_player");
            attachInfo.put("play_date", "" + System.currentTimeMillis() / 1000);
            if (tvFileName != null && !TextUtils.isEmpty(tvFileName.getText())) {
                attachInfo.put("file_name", tvFileName.getText().toString());
            } else {
                attachInfo.put("file_name", url);
            }
            attachInfo.put("protocol", protocol);

            if (seekBar != null) {
                long progress = seekBar.getProgress() / 1000 < 0 ? -1 : seekBar.getProgress() / 1000;
                attachInfo.put("play_duration", progress + "");
            } else {
                attachInfo.put("play_duration", "0");
            }

            if (mediaInfo != null) {
                attachInfo.put("file_size", mediaInfo.fileSize + "");
                attachInfo.put("video_resolution", mediaInfo.videoWidth + "x" + mediaInfo.videoHeight);
                attachInfo.put("video_duration", (mediaInfo.duration / 1000 >= 0 ? mediaInfo.duration / 1000 : -1) + "");
            }

            attachInfo.put("play_rate", "" + PlayerSetting.getPlayRate(getUrl()));
            attachInfo.put("open_type", openType + "");
            attachInfo.put("error_type", errorType);
            attachInfo.put("error_cause", errorCause);

            HashMap<String, String> trackInfo = new HashMap<>();
            trackInfo.put("file_type", JSON.toJSONString(mediaInfo));

            AlpsManager.getInstance().record(attachInfo, trackInfo, "video");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The detailed event is sent only while mediaInfo is set, with the full duration when complete
     * or the seek bar position otherwise. The analytics event and the local record are sent on
     * every call, with net-disk event times added for that protocol.
     */
    private void record(boolean complete) {
        try {
            HashMap<String, String> attachInfo = new HashMap<>();

            attachInfo.put("model", "player");
            attachInfo.put("function", "local_player");
            attachInfo.put("play_date", "" + System.currentTimeMillis() / 1000);
            if (tvFileName != null && !TextUtils.isEmpty(tvFileName.getText())) {
                attachInfo.put("file_name", tvFileName.getText().toString());
            } else {
                attachInfo.put("file_name", url);
            }
            attachInfo.put("protocol", protocol);

            if (mediaInfo != null) {
                long playDuration;
                if (complete) {
                    playDuration = mediaInfo.duration;
                } else {
                    if (seekBar != null) {
                        playDuration = seekBar.getProgress();
                    } else {
                        playDuration = 0;
                    }
                }
                // Converts to whole seconds, so 125400 ms is reported as "125", and a negative
                // value as "-1".
                playDuration = playDuration / 1000 < 0 ? -1 : playDuration / 1000;
                attachInfo.put("play_duration", playDuration + "");
                attachInfo.put("file_size", mediaInfo.fileSize + "");
                attachInfo.put("video_resolution", mediaInfo.videoWidth + "x" + mediaInfo.videoHeight);
                attachInfo.put("video_duration", (mediaInfo.duration / 1000 >= 0 ? mediaInfo.duration / 1000 : -1) + "");
                attachInfo.put("open_type", openType + "");
                attachInfo.put("acodec", mediaInfo.audioCodecName);
                attachInfo.put("vcodec", mediaInfo.videoCodecName);
                attachInfo.put("play_rate", "" + PlayerSetting.getPlayRate(getUrl()));

                HashMap<String, String> trackInfo = new HashMap<>();
                trackInfo.put("file_type", JSON.toJSONString(mediaInfo));

                AlpsManager.getInstance().record(attachInfo, trackInfo, "video");
            }

            if (TextUtils.equals(protocol, "alinetdisk")) {
                attachInfo.putAll(AliNetDiskPlayHelper.getEventTimes());
            }

            DataAnalyzeHelper.onMobClickEvent(getContext(), "play_record", attachInfo);
            RalrerixMediaUtil.saveLocalRecord(getContext(), url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener lists are created lazily and allow duplicates, so a listener added twice is
     * called twice.
     */
    public void addOnPlayListener(OnPlayListenerr onPlayListener) {
        if (onPlayListeners == null)
            onPlayListeners = new ArrayList<>();
        onPlayListeners.add(onPlayListener);
    }

    public void removeOnPlayListener(OnPlayListenerr onPlayListener) {
        if (onPlayListeners != null) {
            onPlayListeners.remove(onPlayListener);
        }
    }

    public void addOpenSuccessListener(OpenSuccessListener openSuccessListener) {
        if (openSuccessListeners == null)
            openSuccessListeners = new ArrayList<>();
        openSuccessListeners.add(openSuccessListener);
    }

    public void removeOpenSuccessListener(OpenSuccessListener openSuccessListener) {
        if (openSuccessListeners != null) {
            openSuccessListeners.remove(openSuccessListener);
        }
    }

    public void addOnErrorListener(OnErrorListener onErrorListener) {
        if (onErrorListeners == null)
            onErrorListeners = new ArrayList<>();
        onErrorListeners.add(onErrorListener);
    }

    public void removeOnErrorListener(OnErrorListener onErrorListener) {
        if (onErrorListeners != null) {
            onErrorListeners.remove(onErrorListener);
        }
    }

    public void addOnCompletionListener(OnCompletionListener onCompletionListener) {
        if (onCompletionListeners == null) {
            onCompletionListeners = new ArrayList<>();
        }
        onCompletionListeners.add(onCompletionListener);
    }

    public void removeOnCompletionListener(OnCompletionListener onCompletionListener) {
        if (onCompletionListeners != null) {
            onCompletionListeners.remove(onCompletionListener);
        }
    }


    /**
     * Copies the live player's media info into an IPlayer.MediaInfo and posts it as
     * MSG_GET_MEDIA_INFO. When url is a local file, the title and size come from that file;
     * otherwise the title is the url and the size is 0.
     */
    class GetMediaInfoTask implements Runnable {
        private String url;

        public GetMediaInfoTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            try {
                RalrerixMedia.MediaInfo mediaInfo = getMediaInfo2();
                if (mediaInfo == null)
                    return;

                String title = "";
                long fileSize = 0;
                try {
                    File localFile = new File(url);
                    if (localFile.exists()) {
                        fileSize = localFile.length();
                        title = localFile.getName();
                    } else {
                        title = url;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                IPlayer.MediaInfo mediaInfo2 = new IPlayer.MediaInfo();
                mediaInfo2.title = title;
                mediaInfo2.fileSize = fileSize;

                // Reflects the current setting, which handleOpen may have changed for this open.
                mediaInfo2.decodeMode = PlayerSetting.getDecodeMode();
                mediaInfo2.duration = mediaInfo.getDuration();

                mediaInfo2.videoWidth = mediaInfo.getVideoWidth();
                mediaInfo2.videoHeight = mediaInfo.getVideoHeight();
                mediaInfo2.bitRate = mediaInfo.getBitRate();
                mediaInfo2.fps = mediaInfo.getFps();
                mediaInfo2.audioSampleRate = mediaInfo.getAudioSampleRate();
                mediaInfo2.audioChannels = mediaInfo.getAudioChannels();
                mediaInfo2.audioSampleFormat = mediaInfo.getSampleFormat();
                mediaInfo2.videoPixelFormat = mediaInfo.getPixelFormat();

                mediaInfo2.audioCodecName = mediaInfo.getAudioCodecName();
                mediaInfo2.videoCodecName = mediaInfo.getVideoCodecName();
                mediaInfo2.subtitleDecoderName = mediaInfo.getSubtitleCodecName();

                mediaInfo2.audioCodecProfile = mediaInfo.getAudioCodecProfile();
                mediaInfo2.videoCodecProfile = mediaInfo.getVideoCodecProfile();
                mediaInfo2.subtitleDecoderProfile = mediaInfo.getSubtitleCodecProfile();

                handler.sendMessage(handler.obtainMessage(MSG_GET_MEDIA_INFO, mediaInfo2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A key/value pair queued by setOption and applied by handleOpen through player.setOption.
     */
    static class Option {
        public Option(String key, String value) {
            this.key = key;
            this.value = value;
        }

        private String key;
        private String value;
    }

    /**
     * Fired from handleOpenSuccess after play() and the subtitle and volume setup.
     */
    public interface OpenSuccessListener {
        void openSuccess();
    }

    /**
     * Receives the player's error codes, or -1/-1 from play when url is null.
     */
    public interface OnErrorListener {
        void onError(int code, int code2);
    }

    /**
     * Fired in handleOpen before the player is built, once for each open attempt that has a
     * surface.
     */
    public interface OnPlayListenerr {
        void onPlay();
    }

    /**
     * Fired after the completion bookkeeping. A failed net-disk URL refresh also reaches it
     * through onCompletion.
     */
    public interface OnCompletionListener {
        void onCompletion();
    }

    /**
     * 保存断点并重新播放
     */
    public void setPassThrough(boolean isOpen) {
        saveBreakPoint(false);
        replay();
    }

    public boolean getEnableMediaPlayerSubtitleOpt() {
        return enableMediaPlayerSubtitleOpt;
    }

    public boolean getEnableHDRSubtitle() {
        return enableHDRSubtitle;
    }

    /**
     * Forwards the OK, D-pad and menu keys to the player when navigation was entered or a disc
     * menu is up. It returns true only when the player consumed the key, so any other key is left
     * to the caller.
     */
    public boolean dispatchBlurayKeyEvent(KeyEvent event, boolean enterNavi) {
        if (player == null) return false;

        if (enterNavi || player.isInMenu()) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER: // OK键
                case KeyEvent.KEYCODE_DPAD_UP: // 方向键
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_MENU: // 呼出导航菜单
                    if (player.dispatchKeyEvent(event.getKeyCode()))
                        return true;
                    break;
            }
        }
        return false;
    }

    public boolean isInNaviMode() {
        return player != null && player.isInNaviMode();
    }

    public boolean isInMenu() {
        return player != null && player.isInMenu();
    }
}
