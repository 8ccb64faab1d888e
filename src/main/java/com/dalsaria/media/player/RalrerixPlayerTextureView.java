/*
 * Embeds a TextureView in a FrameLayout and drives a RalrerixPlayer that renders into it. Calls to
 * open only queue a request on a Handler. The request waits, retrying every 100 ms, until the
 * TextureView has a SurfaceTexture, then creates or reuses the player, replays options and probing
 * limits, and opens the URL. Player callbacks are posted to the same Handler and fanned out to
 * registered listeners. An open success resizes the TextureView to the video's aspect ratio,
 * applies looping and starts playback. Most other public methods forward to the player and return
 * a fixed default when no player exists.
 */
package com.dalsaria.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaria.media.RalrerixMedia;
import com.dalsaria.media.player.RalrerixPlayer.AudioOutputType;
import com.dalsaria.media.player.RalrerixPlayer.DecodeType;
import com.dalsaria.media.player.RalrerixPlayer.DemuxType;
import com.dalsaria.media.player.RalrerixPlayer.PlayType;
import com.dalsaria.media.player.RalrerixPlayer.SoundChannel;
import com.dalsaria.media.player.RalrerixPlayer.SyncType;
import com.dalsaria.media.player.subtitle.SubtitleData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RalrerixPlayerTextureView extends FrameLayout {

    /**
     * Created lazily by handleOpen. It is null before the first handled open, after release, and
     * after an open that changes any of the four player types.
     */
    private RalrerixPlayer ralrerixPlayer;
    /**
     * Both listener lists are created on first add and set back to null by release, so every
     * reader checks for null before iterating.
     */
    private List<PlayerListener> playerListenerList;
    private List<SubtitleListener> subtitleListenerList;

    private TextureView textureView;
    /**
     * Set when the TextureView reports its texture and cleared when it is destroyed; handleOpen
     * waits while this is null.
     */
    private SurfaceTexture surfaceTexture;

    /**
     * Kept so reopen and getUrl can return the last URL passed to open, even before that open has
     * been handled.
     */
    private String url;
    /**
     * These four types are fixed when a player is constructed; open compares new values against
     * them to decide whether the current player can be reused.
     */
    private PlayType playType = PlayType.PLAY_TYPE_AUDIO_VIDEO;
    private DemuxType demuxType = DemuxType.DEMUX_TYPE_NORMAL;
    private DecodeType decodeType = DecodeType.DECODE_TYPE_HARDWARE;
    private AudioOutputType audioOutputType = AudioOutputType.AUDIO_OUTPUT_TYPE_OPENSL;
    /**
     * Cached because setLooping may be called before any player exists; handleOpenSuccess applies
     * it before play.
     */
    private boolean looping;

    /**
     * Replayed in insertion order on every handled open; setOption does not dedupe, so a repeated
     * key is sent once per call.
     */
    private List<Option> options;
    /**
     * Zero (the reset value) means "not set", and handleOpen then skips the matching player call;
     * the same holds for maxAnalyzeDuration.
     */
    private long probeSize = 0;
    private int maxAnalyzeDuration = 0;
    /**
     * Passed to the player only when handleOpen constructs it; setBufferSize also pushes it to an
     * existing player.
     */
    private int bufferSize = 300;

    /**
     * Message codes: MSG_OPEN carries an OpenParam in obj, while the callback codes carry either
     * obj or the arg1/arg2 pair.
     */
    private static final int MSG_OPEN = 0;
    private static final int MSG_OPEN_SUCCESS = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_STATE_CHANGED = 3;
    private static final int MSG_SUBTITLE = 4;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this view, and every handleX method runs there.
     */
    private final Handler handler = new RalrerixPlayerTextureViewHandler(this);

    public RalrerixPlayerTextureView(Context context) {
        super(context);
        init();
    }

    public RalrerixPlayerTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RalrerixPlayerTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textureView = new TextureView(getContext());
        // MATCH_PARENT is only the starting size; resizeDisplayView later replaces width and
        // height in these same params to keep the video's aspect ratio.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        textureView.setLayoutParams(layoutParams);
        addView(textureView);
        textureView.setVisibility(VISIBLE);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                RalrerixPlayerTextureView.this.surfaceTexture = surfaceTexture;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Clearing the texture first makes any open queued afterwards wait for a new
                // texture; close also drops pending messages and stops the player.
                RalrerixPlayerTextureView.this.surfaceTexture = null;
                close();
                // Returning true lets the TextureView release the SurfaceTexture itself, so
                // nothing may render into it after this point.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    /******************* listener *******************/
    private final RalrerixPlayer.PlayerListener playerListener = new RalrerixPlayer.PlayerListener() {
        @Override
        public void openSuccess(int result) {
            // The result goes in obj as a boxed Integer, and the MSG_OPEN_SUCCESS case unboxes it
            // with an (int) cast.
            handler.sendMessage(handler.obtainMessage(MSG_OPEN_SUCCESS, result));
        }

        @Override
        public void onError(int errorCode, int subErrorCode) {
            // Both codes travel in arg1 and arg2, which avoids allocating an object for the
            // message.
            handler.sendMessage(handler.obtainMessage(MSG_ERROR, errorCode, subErrorCode));
        }

        @Override
        public void onStateChanged(int newState, int oldState) {
            // The new state goes in arg1 and the old state in arg2, and the handler passes them in
            // that same order.
            handler.sendMessage(handler.obtainMessage(MSG_STATE_CHANGED, newState, oldState));
        }
    };

    private final RalrerixPlayer.SubtitleListener subtitleListener = new RalrerixPlayer.SubtitleListener() {
        @Override
        public void onSubtitleData(SubtitleData subtitleData) {
            // The SubtitleData object itself is posted, so listeners receive the same instance the
            // player produced.
            handler.sendMessage(handler.obtainMessage(MSG_SUBTITLE, subtitleData));
        }

        // Unlike the other callbacks, this one is not posted. It runs on whichever thread the
        // player calls it from and returns a new ARGB_8888 bitmap of the requested size on every
        // call.
        @Override
        public Bitmap getSubtitleBitmap(int width, int height) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
    };

    /******************* handler *******************/
    static class RalrerixPlayerTextureViewHandler extends Handler {

        /**
         * A weak reference lets messages still waiting in the queue avoid keeping a detached view
         * alive; once the view is collected, those messages are dropped.
         */
        private WeakReference<RalrerixPlayerTextureView> ralrerixPlayerTextureViewWeakReference;

        private RalrerixPlayerTextureViewHandler(RalrerixPlayerTextureView ralrerixPlayerTextureView) {
            this.ralrerixPlayerTextureViewWeakReference = new WeakReference<>(ralrerixPlayerTextureView);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any exception from a handler or a listener is printed and swallowed, which keeps the
            // Looper running; listeners later in the same loop are skipped for that message.
            try {
                if (ralrerixPlayerTextureViewWeakReference == null) {
                    return;
                }

                RalrerixPlayerTextureView ralrerixPlayerTextureView = ralrerixPlayerTextureViewWeakReference.get();
                if (ralrerixPlayerTextureView == null) {
                    return;
                }

                // Codes not listed here fall through and are ignored.
                switch (msg.what) {
                    case MSG_OPEN: {
                        ralrerixPlayerTextureView.handleOpen((OpenParam) msg.obj);
                        break;

                    }
                    case MSG_OPEN_SUCCESS: {
                        ralrerixPlayerTextureView.handleOpenSuccess((int) msg.obj);
                        break;

                    }
                    case MSG_ERROR: {
                        ralrerixPlayerTextureView.handleError(msg.arg1, msg.arg2);
                        break;

                    }
                    case MSG_STATE_CHANGED: {
                        ralrerixPlayerTextureView.handleOnStateChanged(msg.arg1, msg.arg2);
                        break;

                    }
                    case MSG_SUBTITLE: {
                        ralrerixPlayerTextureView.handleSubtitleData((SubtitleData) msg.obj);
                        break;

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Runs on the handler thread. It needs a live SurfaceTexture; without one it re-posts the same
     * OpenParam, and it keeps doing so until the texture appears or close or release removes the
     * queued message.
     */
    private void handleOpen(OpenParam openParam) {
        if (surfaceTexture != null) {
            if (openParam == null) {
                return;
            }

            // The player is built only when none exists, so the buffer size and both listeners are
            // attached exactly once per player instance. A reused player keeps its earlier
            // listeners and buffer setting.
            if (ralrerixPlayer == null) {
                ralrerixPlayer = new RalrerixPlayer(playType, demuxType, decodeType, audioOutputType);
                ralrerixPlayer.setBufferSize(bufferSize);
                ralrerixPlayer.addPlayerListener(playerListener);
                ralrerixPlayer.addSubtitleListener(subtitleListener);
            }

            // A fresh Surface is wrapped around the current texture on every open, because the
            // texture may have been replaced since the player last rendered.
            ralrerixPlayer.setSurface(new Surface(surfaceTexture));
            // Options are sent before open so that they apply to this open; they are replayed
            // again on every later open, including reopen.
            if (options != null && options.size() > 0) {
                for (Option option : options) {
                    ralrerixPlayer.setOption(option.key, option.value, option.flag);
                }
            }

            // Only positive values are forwarded, so zero or negative leaves the player's own
            // probing settings unchanged.
            if (probeSize > 0) {
                ralrerixPlayer.setProbeSize(probeSize);
            }

            if (maxAnalyzeDuration > 0) {
                ralrerixPlayer.setMaxAnalyzeDuration(maxAnalyzeDuration);
            }

            // The overloads that take no track arguments pass -1 for all three indices.
            ralrerixPlayer.open(openParam.url, openParam.audioTrackIndex, openParam.videoTrackIndex, openParam.subtitleTrackIndex);

        } else {
            // Surface not ready yet, retry shortly
            handler.sendMessageDelayed(handler.obtainMessage(MSG_OPEN, openParam), 100);
        }

    }

    /**
     * Resizing comes first and uses the video size known once the player has opened; for example,
     * with no video the size reads as 0 and resizeDisplayView returns without changes.
     */
    private void handleOpenSuccess(int result) {
        resizeDisplayView(getVideoWidth(), getVideoHeight());

        if (playerListenerList != null) {
            for (PlayerListener playerListener : playerListenerList) {
                // Listeners see openSuccess before play is called, so they can still adjust the
                // player from inside the callback.
                playerListener.openSuccess(result);
            }
        }

        if (ralrerixPlayer != null) {
            // The cached looping flag is applied here because a player created by handleOpen never
            // received earlier setLooping calls.
            ralrerixPlayer.setLooping(looping);
            ralrerixPlayer.play();
        }
    }

    private void handleError(int errorCode, int subErrorCode) {
        if (playerListenerList != null) {
            for (PlayerListener playerListener : playerListenerList) {
                playerListener.onError(errorCode, subErrorCode);
            }
        }
    }

    private void handleOnStateChanged(int newState, int oldState) {
        if (playerListenerList != null) {
            for (PlayerListener playerListener : playerListenerList) {
                playerListener.onStateChanged(newState, oldState);
            }
        }
    }

    private void handleSubtitleData(SubtitleData subtitleData) {
        if (subtitleListenerList != null) {
            for (SubtitleListener subtitleListener : subtitleListenerList) {
                subtitleListener.onSubtitleData(subtitleData);
            }
        }
    }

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

    public interface PlayerListener {
        void openSuccess(int result);

        void onError(int errorCode, int subErrorCode);

        void onStateChanged(int newState, int oldState);

    }

    public interface SubtitleListener {
        void onSubtitleData(SubtitleData subtitleData);
    }

    /**
     * Duplicates are detected with equals, so adding the same listener twice leaves a single entry
     * and it is notified once per event.
     */
    public void addPlayerListener(PlayerListener playerListener) {
        if (playerListenerList == null) {
            playerListenerList = new ArrayList<>();
        }

        if (!playerListenerList.contains(playerListener)) {
            playerListenerList.add(playerListener);
        }
    }

    public void removePlayerListener(PlayerListener playerListener) {
        if (playerListenerList != null) {
            playerListenerList.remove(playerListener);
        }
    }

    public void addSubtitleListener(SubtitleListener subtitleListener) {
        if (subtitleListenerList == null) {
            subtitleListenerList = new ArrayList<>();
        }

        if (!subtitleListenerList.contains(subtitleListener)) {
            subtitleListenerList.add(subtitleListener);
        }
    }

    public void removeSubtitleListener(SubtitleListener subtitleListener) {
        if (subtitleListenerList != null) {
            subtitleListenerList.remove(subtitleListener);
        }
    }

    /**
     * Only stored here; the option reaches the player on the next handled open, not on the current
     * one.
     */
    public void setOption(String key, String value, int flag) {
        if (options == null) {
            options = new ArrayList<>();
        }

        Option option = new Option(key, value, flag);
        options.add(option);
    }

    /**
     * Clears both the local replay list and whatever the current player already holds, so neither
     * the current player nor a later one keeps these options.
     */
    public void clearOption() {
        if (options != null) {
            options.clear();
            options = null;
        }
        if (ralrerixPlayer != null) {
            ralrerixPlayer.clearOption();
        }
    }

    /**
     * Takes effect on the next handled open and only if positive; an already open stream is not
     * affected.
     */
    public void setProbeSize(long value) {
        probeSize = value;
    }

    public void setMaxAnalyzeDuration(int value) {
        maxAnalyzeDuration = value;
    }

    /******************* open *******************/
    public void open(String url) {
        // Every shorter overload falls back to the defaults audio-video, normal demux, hardware
        // decode and OpenSL output, with track indices of -1.
        open(url, PlayType.PLAY_TYPE_AUDIO_VIDEO, DemuxType.DEMUX_TYPE_NORMAL, DecodeType.DECODE_TYPE_HARDWARE, AudioOutputType.AUDIO_OUTPUT_TYPE_OPENSL, -1, -1, -1);
    }

    public void open(String url, PlayType playType) {
        open(url, playType, DemuxType.DEMUX_TYPE_NORMAL, DecodeType.DECODE_TYPE_HARDWARE, AudioOutputType.AUDIO_OUTPUT_TYPE_OPENSL, -1, -1, -1);
    }

    public void open(String url, DemuxType demuxType) {
        open(url, PlayType.PLAY_TYPE_AUDIO_VIDEO, demuxType, DecodeType.DECODE_TYPE_HARDWARE, AudioOutputType.AUDIO_OUTPUT_TYPE_OPENSL, -1, -1, -1);
    }

    public void open(String url, DecodeType decodeType) {
        open(url, PlayType.PLAY_TYPE_AUDIO_VIDEO, DemuxType.DEMUX_TYPE_NORMAL, decodeType, AudioOutputType.AUDIO_OUTPUT_TYPE_OPENSL, -1, -1, -1);
    }

    public void open(String url, AudioOutputType audioOutputType) {
        open(url, PlayType.PLAY_TYPE_AUDIO_VIDEO, DemuxType.DEMUX_TYPE_NORMAL, DecodeType.DECODE_TYPE_HARDWARE, audioOutputType, -1, -1, -1);
    }

    public void open(String url, PlayType playType, DemuxType demuxType, DecodeType decodeType, AudioOutputType audioOutputType) {
        open(url, playType, demuxType, decodeType, audioOutputType, -1, -1, -1);
    }

    public void open(String url, int audioTrackIndex, int videoTrackIndex, int subtitleTrackIndex) {
        open(url, PlayType.PLAY_TYPE_AUDIO_VIDEO, DemuxType.DEMUX_TYPE_NORMAL, DecodeType.DECODE_TYPE_HARDWARE, AudioOutputType.AUDIO_OUTPUT_TYPE_OPENSL, audioTrackIndex, videoTrackIndex, subtitleTrackIndex);
    }

    /**
     * Runs on the caller's thread. The URL is stored, the types are checked, and a player is
     * released if needed; the actual open is left to handleOpen on the handler thread.
     */
    public void open(String url, PlayType playType, DemuxType demuxType, DecodeType decodeType, AudioOutputType audioOutputType, int audioTrackIndex, int videoTrackIndex, int subtitleTrackIndex) {
        this.url = url;

        // ISO images that contain Blu-ray titles are opened with the Blu-ray demuxer
        if (demuxType != DemuxType.DEMUX_TYPE_BLURAY && !TextUtils.isEmpty(url) && url.toLowerCase(Locale.ROOT).endsWith(".iso")) {
            if (RalrerixMedia.getInstance().getBluRayTitles(url) > 0) {
                demuxType = DemuxType.DEMUX_TYPE_BLURAY;
            }
        }

        // The Blu-ray substitution happens before this comparison, so a detected ISO counts as a
        // type change whenever the current player uses a different demux type.
        if (this.playType != playType || this.demuxType != demuxType || this.decodeType != decodeType || this.audioOutputType != audioOutputType) {
            this.playType = playType;
            this.demuxType = demuxType;
            this.decodeType = decodeType;
            this.audioOutputType = audioOutputType;

            if (ralrerixPlayer != null) {
                // Releasing here means the next handleOpen constructs a player with the new types;
                // when all four types match, the existing player is reused.
                ralrerixPlayer.release(false);
                ralrerixPlayer = null;
            }
        }

        // The OpenParam snapshots the URL and track indices, so a later open call queues its own
        // request rather than altering this one.
        handler.sendMessage(handler.obtainMessage(MSG_OPEN, new OpenParam(url, audioTrackIndex, videoTrackIndex, subtitleTrackIndex)));
    }

    /**
     * Reuses the stored URL and types, including a Blu-ray demux type picked by detection, so
     * detection is skipped. The track indices go back to -1 rather than to the tracks chosen
     * earlier.
     */
    public void reopen() {
        open(url, playType, demuxType, decodeType, audioOutputType, -1, -1, -1);
    }

    /**
     * Data passed in before the player exists is dropped; nothing is buffered here.
     */
    public void sendData(byte[] data, int size) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.sendData(data, size);
        }
    }

    /******************* control *******************/
    public String getUrl() {
        return url;
    }

    /**
     * Like most getters below, returns a fixed default (here 0) when no player exists, so callers
     * cannot tell that case apart from a real zero.
     */
    public int getPlayerState() {
        int playerState = 0;

        if (ralrerixPlayer != null) {
            playerState = ralrerixPlayer.getPlayerState();
        }

        return playerState;
    }

    public DecodeType getDecodeType() {
        return decodeType;
    }

    public void pause(boolean bPause) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.pause(bPause);
        }
    }

    public void seek(long timestamp) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.seek(timestamp);
        }
    }

    /**
     * Returns null when no player exists.
     */
    public byte[] getFrame() {
        byte[] frame = null;

        if (ralrerixPlayer != null) {
            frame = ralrerixPlayer.getFrame();
        }

        return frame;
    }

    public void setRate(float rate) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setRate(rate);
        }
    }

    public float getRate() {
        float rate = 0;

        if (ralrerixPlayer != null) {
            rate = ralrerixPlayer.getRate();
        }

        return rate;
    }

    public void setSyncType(SyncType syncType) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setSyncType(syncType);
        }
    }

    public void setVideoDelay(long delay) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setVideoDelay(delay);
        }
    }

    public long getVideoDelay() {
        long delay = 0;

        if (ralrerixPlayer != null) {
            delay = ralrerixPlayer.getVideoDelay();
        }

        return delay;
    }

    public void setSubtitleDelay(long delay) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setSubtitleDelay(delay);
        }
    }

    public long getSubtitleDelay() {
        long delay = 0;

        if (ralrerixPlayer != null) {
            delay = ralrerixPlayer.getSubtitleDelay();
        }

        return delay;
    }

    /**
     * Stored so that a player created later by handleOpen receives it on open success, and also
     * applied at once to a current player.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setLooping(looping);
        }
    }

    /**
     * Removing all handler messages cancels queued or retrying opens and drops callbacks that have
     * not been delivered yet. The player object is kept, so a later open reuses it when the types
     * match.
     */
    public void close() {
        handler.removeCallbacksAndMessages(null);
        if (ralrerixPlayer != null) {
            ralrerixPlayer.close();
        }
    }

    /**
     * Resets listeners, options and probing limits and releases the player. Playback types, the
     * looping flag, the buffer size and the URL are kept, so reopen still works afterwards.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);

        if (playerListenerList != null) {
            playerListenerList.clear();
            playerListenerList = null;
        }

        if (subtitleListenerList != null) {
            subtitleListenerList.clear();
            subtitleListenerList = null;
        }

        if (options != null) {
            options.clear();
            options = null;
        }

        probeSize = 0;
        maxAnalyzeDuration = 0;

        if (ralrerixPlayer != null) {
            ralrerixPlayer.release(false);
            ralrerixPlayer = null;
        }
    }

    /******************* view control *******************/
    public void resizeDisplayView(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }

        if (textureView != null) {
            // The size is read from this view's last layout; before the first layout both are 0
            // and the texture view is sized to 0x0.
            float surfaceWidth = getWidth();
            float surfaceHeight = getHeight();
            float videoScale = width * 1.0f / height;

            int viewWidth, viewHeight;
            ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();

            // Fit the video into this view while keeping its aspect ratio
            if ((surfaceWidth * 1.0f / surfaceHeight) <= videoScale) {
                viewWidth = (int) surfaceWidth;
                viewHeight = (int) (surfaceWidth / videoScale);

                // The shared params object is mutated in place, which is why requestLayout must
                // follow for the new size to take effect.
                layoutParams.width = viewWidth;
                layoutParams.height = viewHeight;

            } else {
                viewWidth = (int) (surfaceHeight * videoScale);
                viewHeight = (int) surfaceHeight;

                layoutParams.width = viewWidth;
                layoutParams.height = viewHeight;
            }

            textureView.requestLayout();
        }
    }

    public void setDisplayViewGravity(int gravity) {
        // The cast holds because init gave the texture view FrameLayout params and it is a child
        // of this FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        layoutParams.gravity = gravity;

        textureView.requestLayout();
    }

    /******************* info *******************/
    public String getAudioCodecName() {
        String name = null;

        if (ralrerixPlayer != null) {
            name = ralrerixPlayer.getAudioCodecName();
        }

        return name;
    }

    public String getVideoCodecName() {
        String name = null;

        if (ralrerixPlayer != null) {
            name = ralrerixPlayer.getVideoCodecName();
        }

        return name;
    }

    public String getSubtitleCodecName() {
        String name = null;

        if (ralrerixPlayer != null) {
            name = ralrerixPlayer.getSubtitleCodecName();
        }

        return name;
    }

    public String getAudioCodecProfile() {
        String name = null;

        if (ralrerixPlayer != null) {
            name = ralrerixPlayer.getAudioCodecProfile();
        }

        return name;
    }

    public String getVideoCodecProfile() {
        String name = null;

        if (ralrerixPlayer != null) {
            name = ralrerixPlayer.getVideoCodecProfile();
        }

        return name;
    }

    public String getSubtitleCodecProfile() {
        String name = null;

        if (ralrerixPlayer != null) {
            name = ralrerixPlayer.getSubtitleCodecProfile();
        }

        return name;
    }

    public long getDuration() {
        long duration = 0;

        if (ralrerixPlayer != null) {
            duration = ralrerixPlayer.getDuration();
        }

        return duration;
    }

    public int getVideoWidth() {
        int videoWidth = 0;

        if (ralrerixPlayer != null) {
            videoWidth = ralrerixPlayer.getVideoWidth();
        }

        return videoWidth;
    }

    public int getVideoHeight() {
        int videoHeight = 0;

        if (ralrerixPlayer != null) {
            videoHeight = ralrerixPlayer.getVideoHeight();
        }

        return videoHeight;
    }

    /**
     * Reports the texture view's laid-out size, which after resizeDisplayView can be smaller than
     * this view on one axis.
     */
    public int getDisplayWidth() {
        int width = 0;
        if (textureView != null) {
            width = textureView.getWidth();
        }

        return width;
    }

    public int getDisplayHeight() {
        int height = 0;
        if (textureView != null) {
            height = textureView.getHeight();
        }

        return height;
    }

    public int getAudioTrackCount() {
        int audioTrackCount = 0;

        if (ralrerixPlayer != null) {
            audioTrackCount = ralrerixPlayer.getAudioTrackCount();
        }

        return audioTrackCount;
    }

    /**
     * The track index getters return -1 without a player, matching the -1 the open overloads use
     * for track indices.
     */
    public int getAudioTrackIndex() {
        int audioTrackIndex = -1;

        if (ralrerixPlayer != null) {
            audioTrackIndex = ralrerixPlayer.getAudioTrackIndex();
        }

        return audioTrackIndex;
    }

    public void setAudioTrackIndex(int index) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setAudioTrackIndex(index);
        }
    }

    public int getVideoTrackCount() {
        int videoTrackCount = 0;

        if (ralrerixPlayer != null) {
            videoTrackCount = ralrerixPlayer.getVideoTrackCount();
        }

        return videoTrackCount;
    }

    public int getVideoTrackIndex() {
        int videoTrackIndex = -1;

        if (ralrerixPlayer != null) {
            videoTrackIndex = ralrerixPlayer.getVideoTrackIndex();
        }

        return videoTrackIndex;
    }

    public int getSubtitleTrackCount() {
        int subtitleTrackCount = 0;

        if (ralrerixPlayer != null) {
            subtitleTrackCount = ralrerixPlayer.getSubtitleTrackCount();
        }

        return subtitleTrackCount;
    }

    public int getSubtitleTrackIndex() {
        int subtitleTrackIndex = -1;

        if (ralrerixPlayer != null) {
            subtitleTrackIndex = ralrerixPlayer.getSubtitleTrackIndex();
        }

        return subtitleTrackIndex;
    }

    public void setSubtitleTrackIndex(int index) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setSubtitleTrackIndex(index);
        }
    }

    /**
     * Returns null when no player exists, not an empty array.
     */
    public String[] getAudioTrackLanguage() {
        String[] languageArray = null;

        if (ralrerixPlayer != null) {
            languageArray = ralrerixPlayer.getAudioTrackLanguage();
        }

        return languageArray;
    }

    public String[] getSubtitleTrackLanguage() {
        String[] languageArray = null;

        if (ralrerixPlayer != null) {
            languageArray = ralrerixPlayer.getSubtitleTrackLanguage();
        }

        return languageArray;
    }

    public void setAudioFilter(String audioFilter) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setAudioFilter(audioFilter);
        }
    }

    public void closeAudioFilter() {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.closeAudioFilter();
        }
    }

    public void setVideoFilter(String videoFilter) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setVideoFilter(videoFilter);
        }
    }

    public void closeVideoFilter() {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.closeVideoFilter();
        }
    }

    public void setVolume(int volume) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setVolume(volume);
        }
    }

    public int getVolume() {
        int volume = 0;

        if (ralrerixPlayer != null) {
            volume = ralrerixPlayer.getVolume();
        }

        return volume;
    }

    public void setSoundChannel(SoundChannel soundChannel) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setSoundChannel(soundChannel);
        }
    }

    public long getCurrentPosition() {
        long pos = 0;

        if (ralrerixPlayer != null) {
            pos = ralrerixPlayer.getCurrentPosition();
        }

        return pos;
    }

    /**
     * Accepts only values from 1 to 99999. Anything else is ignored without error, and the stored
     * value and the player's value stay unchanged.
     */
    public void setBufferSize(int size) {
        if (size > 0 && size < 100000) {
            bufferSize = size;

            if (ralrerixPlayer != null) {
                ralrerixPlayer.setBufferSize(size);
            }
        }
    }

    /**
     * Reads the player's value and returns -1 without one, rather than the cached bufferSize that
     * a new player would receive.
     */
    public int getBufferSize() {
        int size = -1;

        if (ralrerixPlayer != null) {
            size = ralrerixPlayer.getBufferSize();
        }

        return size;
    }

    public long getBufferPosition() {
        long pos = 0;

        if (ralrerixPlayer != null) {
            pos = ralrerixPlayer.getBufferPosition();
        }

        return pos;
    }

    /**
     * The three timeouts are forwarded only to a current player and are not cached, so a player
     * created by a later open does not get them.
     */
    public void setOpenTimeout(long timeout) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setOpenTimeout(timeout);
        }
    }

    public void setReadTimeout(long timeout) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setReadTimeout(timeout);
        }
    }

    public void setSeekTimeout(long timeout) {
        if (ralrerixPlayer != null) {
            ralrerixPlayer.setSeekTimeout(timeout);
        }
    }

    /**
     * The two format getters return an empty string without a player, whereas the codec name
     * getters return null.
     */
    public String getSampleFormat() {
        String format = "";

        if (ralrerixPlayer != null) {
            format = ralrerixPlayer.getSampleFormat();
        }

        return format;
    }

    public String getPixelFormat() {
        String format = "";

        if (ralrerixPlayer != null) {
            format = ralrerixPlayer.getPixelFormat();
        }

        return format;
    }

    public long getBitRate() {
        long bitRate = 0;

        if (ralrerixPlayer != null) {
            bitRate = ralrerixPlayer.getBitRate();
        }

        return bitRate;
    }

    public int getFPS() {
        int fps = 0;

        if (ralrerixPlayer != null) {
            fps = ralrerixPlayer.getFPS();
        }

        return fps;
    }

    public int getAudioSampleRate() {
        int audioSampleRate = 0;

        if (ralrerixPlayer != null) {
            audioSampleRate = ralrerixPlayer.getAudioSampleRate();
        }
        return audioSampleRate;
    }

    public int getAudioChannels() {
        int audioChannels = 0;

        if (ralrerixPlayer != null) {
            audioChannels = ralrerixPlayer.getAudioChannels();
        }
        return audioChannels;
    }

    /**
     * Returns false when no player exists.
     */
    public boolean checkSupportChannel(int channel) {
        boolean check = false;

        if (ralrerixPlayer != null) {
            check = ralrerixPlayer.checkSupportChannel(channel);
        }
        return check;
    }

}
