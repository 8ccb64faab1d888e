/*
 * Wraps the HqVideoView player with three optional overlays and adds key-driven seeking and a
 * network check before playback. The overlays are a thin progress bar at the bottom, a centred
 * paused view and a centred loading view. Subclasses supply them through getProgressBar,
 * getPausedView and getLoadingView, which return null here, and initView adds whatever they return
 * once, from the constructor. The changeUiTo* methods map player phases onto three overlay states:
 * playing, loading (preparing, prepared and seeking) and paused. onPlayerStateChanged passes
 * playing, paused and completed events to an OnXVideoViewListener. Seeking takes two steps: a key
 * press moves only the progress bar, and the release seeks the player to the bar's position.
 */
package com.ralrerix.ralrerix_base_viewer.base.video.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.hqplayer.constant.HqPlayerState;
import com.dalsaria.hqplayer.controller.HqVideoView;

public class CVideoView extends HqVideoView implements CommonVideoView {
    public static final String TAG = "CVideoView";

    /**
     * Last position and duration that updateControllerUi copied into the progress bar.
     */
    private long currentLength;
    private long totalLength;

    public static final String NET_UNAVAILABLE = "unavailable";


    private View pausedView;

    private CRoundDrawableProgressBar progressBar;

    /**
     * True between a forward or backward key press and its release. While it is set,
     * updateControllerUi stops overwriting the bar, so the stepped position survives until the
     * seek.
     */
    private boolean actionDown;

    private View loadingView;
    
    private OnXVideoViewListener listener;

    private boolean isPauseVideoWhenVisible = false;

    /**
     * Kept for resumeVideo, which needs a url to restart playback; playVideoNow and setPlayingUrl
     * set it.
     */
    private String playingUrl;
    //手动停止播放
    private boolean manualStop = false;

    public CVideoView(Context context) {
        super(context);
        initView();
    }

    public CVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from the base constructors, before any subclass field initializers, so overriding
     * factories must not rely on fields that have initializers. Each overlay keeps its own layout
     * params if it has any and otherwise gets a default. The progress bar's default fills the
     * width, is 6 scaled units high and sits at the bottom, and the bar starts INVISIBLE until
     * playback first shows it.
     */
    protected void initView() {
        progressBar = getProgressBar();
        if(progressBar != null){
            ViewGroup.LayoutParams progressBarLayoutParams = progressBar.getLayoutParams();
            if(progressBarLayoutParams == null){
                progressBarLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT , GonScreenAdapter.getInstance().scaleY(6));
                ((FrameLayout.LayoutParams)progressBarLayoutParams).gravity = Gravity.BOTTOM;
            }
            progressBar.setVisibility(INVISIBLE);
            addView(progressBar,progressBarLayoutParams);
        }
        pausedView = getPausedView();
        if(pausedView != null){
            ViewGroup.LayoutParams pausedLayoutParams = pausedView.getLayoutParams();
            if(pausedLayoutParams == null){
                pausedLayoutParams =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                ((FrameLayout.LayoutParams)pausedLayoutParams).gravity = Gravity.CENTER;
            }
            addView(pausedView,pausedLayoutParams);
            pausedView.setVisibility(GONE);//令初始Visible为GONE
        }
        loadingView = getLoadingView();
        if(loadingView != null){
            ViewGroup.LayoutParams loadingLayoutParams = loadingView.getLayoutParams();
            if(loadingLayoutParams == null){
                loadingLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                ((FrameLayout.LayoutParams)loadingLayoutParams).gravity = Gravity.CENTER;
            }
            addView(loadingView,loadingLayoutParams);
            loadingView.setVisibility(GONE);//令初始Visible为GONE
        }
    }
    
    private void setVideoPlaying(){
        if(loadingView != null){
            loadingView.setVisibility(GONE);
        }
        if(pausedView != null && isShowPausedView()){
            pausedView.setVisibility(GONE);
        }
        // Calls getProgressBar() again instead of using the field. The bar shown is therefore the
        // one added in initView only when the override returns a cached instance, as
        // CVideoStatusView does.
        CRoundDrawableProgressBar progressBar = getProgressBar();
        if(progressBar != null && progressBar.getVisibility() != VISIBLE){
            progressBar.setVisibility(VISIBLE);
        }
    }

    private void setVideoLoading(){
        if(loadingView != null){
            loadingView.setVisibility(VISIBLE);
        }
        // When the paused view is enabled, loading hides it.
        if(pausedView != null && isShowPausedView()){
            pausedView.setVisibility(GONE);
        }
    }

    private void setVideoPaused(){
        if(loadingView != null){
            loadingView.setVisibility(GONE);
        }
        if(pausedView != null && isShowPausedView()){
            pausedView.setVisibility(VISIBLE);
        }
    }
    
    public long getVideoLength() {
        return getDuration();
    }

    public long getCurrentLength() {
        return getCurrentPosition();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * The loading view is shown before the player is attached, so it is visible while playback
     * starts.
     */
    @Override
    public void attachPlayerAndPlay(String url) {
        setVideoLoading();
        super.attachPlayerAndPlay(url);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After setManualStop(true), leaving the window no longer stops playback.
        if (!manualStop){
            stopVideo();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * All four playing variants end in setVideoPlaying, which hides loading, hides the paused view
     * when it is enabled and makes the progress bar visible.
     */
    protected void changeUiToHalfScreenPlayingClear() {
        setVideoPlaying();
    }

    protected void changeUiToFullscreenPlayingClear() {
        setVideoPlaying();
    }

    protected void changeUiToHalfScreenPlayingShow() {
        setVideoPlaying();
    }

    protected void changeUiToFullscreenPlayingShow() {
        setVideoPlaying();
    }

    /**
     * Preparing, prepared and all four seeking variants show the loading view.
     */
    protected void changeUiToFullscreenPrepared() {
        setVideoLoading();
    }

    protected void changeUiToHalfScreenPrepared() {
        setVideoLoading();
    }

    protected void changeUiToHalfScreenPreparing() {
        setVideoLoading();
    }

    protected void changeUiToFullscreenPreparing() {
        setVideoLoading();
    }

    protected void changeUiToHalfScreenSeekingClear() {
        setVideoLoading();
    }

    protected void changeUiToFullscreenSeekingClear() {
        setVideoLoading();
    }

    protected void changeUiToHalfScreenSeekingShow() {
        setVideoLoading();
    }

    protected void changeUiToFullscreenSeekingShow() {
        setVideoLoading();
    }

    /**
     * Paused variants hide loading and show the paused view when it is enabled.
     */
    protected void changeUiToHalfScreenPaused() {
        setVideoPaused();
    }

    protected void changeUiToFullscreenPaused() {
        setVideoPaused();
    }

    @Override
    public void onPlayerStateChanged(HqPlayerState playerState) {
        super.onPlayerStateChanged(playerState);

        switch (playerState){
            case PLAYER_STATE_IDLE:
                break;
            case PLAYER_STATE_PREPARING:
                break;
            case PLAYER_STATE_PREPARED:
                break;
            case PLAYER_STATE_SEEKING_CLEAR:
                break;
            case PLAYER_STATE_SEEKING_SHOW:
                break;
            // Only PLAYING_CLEAR reports onVideoPlaying; PLAYING_SHOW falls through without a
            // callback.
            case PLAYER_STATE_PLAYING_CLEAR:
                if(listener!= null){
                    listener.onVideoPlaying();
                }
                break;
            case PLAYER_STATE_PLAYING_SHOW:
                break;
            case PLAYER_STATE_PAUSED:
                if(pausedView != null && isShowPausedView()){
                    pausedView.setVisibility(VISIBLE);
                }
                if(listener!= null){
                    listener.onVideoPaused();
                }
                break;
            case PLAYER_STATE_STOPPED:
                break;
            case PLAYER_STATE_COMPLETED:
                if(listener!= null){
                    listener.onVideoCompleted();
                }
                break;
        }
    }

    /**
     * Copies the player's position and duration into the bar and resets the bar's max to the
     * duration on each call; isVideoInValide later compares against that max. Skipped while a seek
     * key is held.
     */
    protected void updateControllerUi(int playerState) {
        if(progressBar != null){
            if(!actionDown) {
                currentLength = getCurrentPosition();
                totalLength = getDuration();
                progressBar.setMax(totalLength);
                progressBar.setCurrent(currentLength);
            }
        }
    }

    @Override
    public void playVideo(String url) {
        // Without a network the call returns quietly: nothing is stopped and no loading view
        // appears, so any current video keeps playing.
        if(!isNetAvailable(getContext())){
            return;
        }
        playVideoNow(url);
    }

    public void playVideoIgnoreNetwork(String url){
         playVideoNow(url);
    }

    /**
     * Stops whatever is playing first, then records the url that resumeVideo will reuse.
     */
    private void playVideoNow(String url) {
        stopVideo();
        playingUrl = url;
        attachPlayerAndPlay(playingUrl);
    }

    /**
     * On key press, moves the bar 15 000 ms ahead without touching the player; on release, seeks
     * to where the bar now stands. For example, at 50 000 of 60 000 ms one press gives 65 000,
     * which is clamped to 60 000, and the release then seeks to 57 000.
     */
    @Override
    public void frontwardVideo(boolean actionDown) {
        this.actionDown = actionDown;
        if(actionDown) {
            setProgressOffset(15*1000);
        }else {
            seekVideoToProgressPosition();
        }
    }

    @Override
    public void backwardVideo(boolean actionDown) {
        this.actionDown = actionDown;
        if(actionDown) {
            setProgressOffset(-15*1000);
        }else {
            seekVideoToProgressPosition();
        }
    }

    /**
     * A position at or past the end is pulled back 3 000 ms, so with a max of 60 000 the seek goes
     * to 57 000. The seek is followed by resumeVideo, which does nothing without playingUrl.
     */
    private void seekVideoToProgressPosition() {
        if(isProgressInValid()){
            return;
        }
        long current = progressBar.getCurrent();
        if(current >= progressBar.getMax()){
            current = progressBar.getMax() - 3 * 1000;
        }
        seekTo(current);
        resumeVideo();


    }

    /**
     * Validity is judged from the player's position and duration, not from the bar's current
     * value.
     */
    private boolean isProgressInValid(){
        if(progressBar == null){
            return true;
        }
        return isVideoInValide(getCurrentPosition(), getDuration());
    }

    private void setProgressOffset(int offset) {
        if(isProgressInValid()){
            return;
        }
        long newProgress = progressBar.getCurrent() + offset;
        long max = progressBar.getMax();
        if(newProgress > max){
            newProgress = max;
        }
        if(newProgress < 0){
            newProgress = 0;
        }
        progressBar.setCurrent(newProgress);
    }

    /**
     * The last test fails whenever the bar's max has not yet been synced to the duration. For
     * example, a bar still at max 100 with a 60 000 ms video makes both stepping and seeking do
     * nothing.
     */
    private boolean isVideoInValide(long currentPosition, long duration){
        return currentPosition < 0
                || duration <= 0
                || currentPosition > duration
                || (duration != progressBar.getMax());
    }

    @Override
    public void pauseVideo() {
        super.pauseVideo();
    }

    @Override
    public void resumeVideo() {
        // With no url from playVideo or setPlayingUrl there is nothing to resume, so the call is
        // ignored.
        if(playingUrl == null){
            return;
        }
        super.resumeVideo(playingUrl);
    }

    @Override
    public void stopVideo(){
        super.stopVideo();
    }
    
    public void setOnXVideoViewListener(OnXVideoViewListener listener) {
        this.listener = listener;
    }

    public boolean isPauseVideoWhenVisible() {
        return isPauseVideoWhenVisible;
    }

    public void setPauseVideoWhenVisible(boolean pauseVideoWhenVisible) {
        isPauseVideoWhenVisible = pauseVideoWhenVisible;
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    public void setPlayingUrl(String playingUrl) {
        this.playingUrl = playingUrl;
    }

    public interface OnXVideoViewListener {
        void onVideoPlaying();
        void onVideoPaused();
        void onVideoCompleted();
        void onVideoTouchUp();
    }

    /**
     * The base factories return null, so a plain CVideoView adds no overlays and skips every
     * overlay update.
     */
    @Override
    public CRoundDrawableProgressBar getProgressBar() {
        return null;
    }

    @Override
    public View getPausedView() {
        return null;
    }

    @Override
    public CLoadingView getLoadingView(){
        return null;
    }

    /**
     * A subclass can return false so that state changes leave the paused view's visibility alone.
     */
    public boolean isShowPausedView() {
        return true;
    }

    /**
     * First requires an available active network. It then returns "wifi", "mobile" or "ethernet"
     * for the first of those types, checked in that order, that is connected or connecting. Every
     * other case, including a different active transport, gives NET_UNAVAILABLE.
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null){
            return NET_UNAVAILABLE;
        }
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            return NET_UNAVAILABLE;
        }

        // Wifi
        final NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null) {
            final NetworkInfo.State state = wifiInfo.getState();
            if(state != null){
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return "wifi";
                }
            }
        }

        // 3G
        final NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null) {
            final NetworkInfo.State state3G = mobileInfo.getState();
            if(state3G != null){
                if (state3G == NetworkInfo.State.CONNECTED || state3G == NetworkInfo.State.CONNECTING) {
                    return "mobile";
                }
            }
        }

        // ethernet
        final NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

        if (networkInfo != null) {
            final NetworkInfo.State ethernetState = networkInfo.getState();
            if(ethernetState != null){
                if (ethernetState == NetworkInfo.State.CONNECTED || ethernetState == NetworkInfo.State.CONNECTING) {
                    return "ethernet";
                }
            }
        }

        return NET_UNAVAILABLE;
    }

    /**
     * Compares against NET_UNAVAILABLE with equals, so each of the three type strings counts as
     * available.
     */
    public static boolean isNetAvailable(Context context){
        return !NET_UNAVAILABLE.equals(getNetworkState(context));
    }

    public void setManualStop(boolean manualStop) {
        this.manualStop = manualStop;
    }
}
