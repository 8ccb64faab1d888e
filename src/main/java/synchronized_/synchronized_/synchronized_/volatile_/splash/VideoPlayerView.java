/*
 * Plays a video from a path onto a full-size SurfaceView, which is added as this layout's first
 * child. The caller sets the path and listeners, then calls openVideo. openVideo only prepares the
 * player asynchronously; starting playback is left to whoever receives the prepared player through
 * the prepared listener. The internal listeners update currentState before forwarding to the
 * caller's listeners. release, which is also called when the surface is destroyed, frees the
 * player and returns to IDLE.
 */
package synchronized_.synchronized_.synchronized_.volatile_.splash;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class VideoPlayerView extends RelativeLayout implements SurfaceHolder.Callback {
    public static final String TAG = "transient";

    public SurfaceView surfaceView;

    public SurfaceHolder surfaceHolder;

    /**
     * 定义一个MediaPlayer对象
     */
    public MediaPlayer mediaPlayer = null;

    /**
     * current play state
     */
    public int currentState;

    public String videoPath;

    public Context context;

    /**
     * A onPreparedListener
     */
    public MediaPlayer.OnPreparedListener onPreparedListener;

    /**
     * A onCompletionListener
     */
    public MediaPlayer.OnCompletionListener onCompletionListener;

    /**
     * onErrorListener
     */
    public MediaPlayer.OnErrorListener onErrorListener;
    /**
     * Of these states, only ERROR, IDLE, PREPARING, PREPARED and COMPLETED are ever assigned in
     * this class.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_RELEASED = 5;
    public static final int STATE_STOPPED = 6;
    public static final int STATE_COMPLETED = 7;

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public VideoPlayerView(Context context) {
        super(context);
        setContext(context);
    }

    /**
     * Measure the view and its content to determine the dimensions of the
     * surfaceView.
     * <p/>
     * Set video screen to full screen
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        // With an exact size on both axes, that size is taken directly and children are not
        // measured here; otherwise the default RelativeLayout measuring runs.
        if (widthMode == View.MeasureSpec.EXACTLY
                && heightMode == View.MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Does nothing once the surface exists. Index 0 puts the surface below any other children.
     */
    private void createSurfaceView() {
        if (surfaceView == null) {
            surfaceView = new SurfaceView(context);
            // 不言自明，这里就是得到SurfaceHolder
            surfaceHolder = surfaceView.getHolder();
            // 保持屏幕常亮
            surfaceHolder.setKeepScreenOn(true);
            // 将自定义的VideoView作为Callback传入
            surfaceHolder.addCallback(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Added at index 0 and filling the parent, so the surface lies under any other
            // children.
            addView(surfaceView, 0, layoutParams);
        }
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * set video path
     *
     * @param videoPath videoPath
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * set onPreparedListener
     *
     * @param OnPreparedListener Callback
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener OnPreparedListener) {
        this.onPreparedListener = OnPreparedListener;
    }

    /**
     * The caller receives the mediaPlayer field, not the mp argument.
     */
    public MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            currentState = STATE_PREPARED;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mediaPlayer);
            }

        }
    };

    /**
     * set onCompletionListener
     *
     * @param onCompletionListener onCompletionListener
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    /**
     * Records COMPLETED before notifying the caller, so isInPlaybackState still reports true
     * afterwards.
     */
    public MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            currentState = STATE_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mediaPlayer);
            }
        }
    };

    /**
     * set onErrorListener
     *
     * @param onErrorListener onErrorListener
     */
    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    /**
     * Returning true tells MediaPlayer the error was handled, so it does not go on to call the
     * completion listener.
     */
    public MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            currentState = STATE_ERROR;
            if (onErrorListener != null) {
                if (onErrorListener.onError(mediaPlayer, what, extra)) {

                }
            }
            return true;
        }
    };

    /**
     * 返回播放器是否已准备好或正在播放
     */
    public boolean isInPlaybackState() {
        // True for PREPARED and COMPLETED, the states this class sets after preparation.
        return mediaPlayer != null && currentState != STATE_ERROR
                && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player was given this surface through setDisplay, so it is freed together with the
        // surface.
        release();
    }

    /**
     * An empty or null path stops after creating the surface. Any previous player is released
     * first. Listeners are attached before prepareAsync so the prepared callback is received. Any
     * exception during setup sets ERROR and reports MEDIA_ERROR_UNKNOWN through the internal error
     * listener.
     */
    public void openVideo() {
        createSurfaceView();
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        if (surfaceHolder == null) {
            surfaceView.getHolder().setType(
                    SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceView.setVisibility(View.VISIBLE);
            return;
        }
        release();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setDataSource(context.getApplicationContext(), Uri.parse(videoPath));
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // The state changes only after prepareAsync has been called without throwing.
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            currentState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN,
                    0);
        }

    }

    /**
     * reset comes before release; without a player nothing changes, including currentState.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
        }
    }

    /**
     * Returns 0 unless the player is prepared or completed.
     */
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }
}
