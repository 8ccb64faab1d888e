/*
 * Video view that stays invisible until playback really starts, then fades in and reports the
 * start. It can also fade itself out and leave its parent when playback should end. It receives
 * its own playback callbacks, which initSelf registers. The videoStarted flag ties those callbacks
 * together: onVideoPlaying sets it once, onVideoCompleted reports only while it is set, and
 * detaching from the window clears it and tells the listener.
 */
package com.ralrerix.ralrerix_base_viewer.base.video.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class PlayVideoView extends CVideoStatusView implements CVideoView.OnXVideoViewListener {
    /**
     * Length in milliseconds of both the fade-in and the fade-out.
     */
    public static final int ALPHA_DURATION = 500;
    private CRoundDrawableProgressBar roundDrawableProgressBar;

    private OnPlayVideoViewListener onPlayVideoViewListener;
    public void setOnPlayVideoViewListener(OnPlayVideoViewListener onPlayVideoViewListener){
        this.onPlayVideoViewListener = onPlayVideoViewListener;
    }
    /**
     * True from the first onVideoPlaying until the view is detached, so the fade-in and
     * onPlayStart happen once per attachment.
     */
    private boolean videoStarted;
    public PlayVideoView(Context context) {
        super(context);
        initSelf();
    }

    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSelf();
    }

    public PlayVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSelf();
    }

    /**
     * The view starts fully transparent so nothing shows before playback begins.
     */
    private void initSelf() {
        setOnXVideoViewListener(this);
        setAlpha(0f);
    }

    @Override
    public void onVideoPaused() {
    }

    @Override
    public void onVideoPlaying() {
        // Playing can be reported again after a pause, and the flag makes only the first report
        // fade in and notify.
        if (!videoStarted) {
            ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("alpha", 0f, 1f))
                    .setDuration(ALPHA_DURATION).start();
            videoStarted = true;
            if(onPlayVideoViewListener !=null){
                onPlayVideoViewListener.onPlayStart();
            }
        }
    }

    /**
     * Fades from opaque to transparent over 500 ms. The video is stopped and the view removed only
     * once the animation ends, so removal never cuts the fade short.
     */
    public void alphaToFinishPlaying(){
     ObjectAnimator objectAnimator=   ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("alpha", 1, 0f));
     objectAnimator.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationStart(Animator animation) {

         }

         @Override
         public void onAnimationEnd(Animator animation) {
             // If the view no longer has a ViewGroup parent at this point, the video is neither
             // stopped nor removed.
             if(getParent() instanceof ViewGroup){
                 stopVideo();
                 ((ViewGroup) getParent()).removeView(PlayVideoView.this);
             }
         }

         @Override
         public void onAnimationCancel(Animator animation) {

         }

         @Override
         public void onAnimationRepeat(Animator animation) {

         }
     });
     objectAnimator.setDuration(ALPHA_DURATION).start();
    }

    @Override
    public void onVideoTouchUp() {

    }

    @Override
    public void onVideoCompleted() {
        // Completion is passed on only if playback was seen to start during this attachment.
        if (onPlayVideoViewListener !=null) {
            if (videoStarted) {
                onPlayVideoViewListener.onVideoComplete();
            }
        }
    }

    @Override
    public CRoundDrawableProgressBar getProgressBar() {
        // Built lazily once and then reused, with a range of 0 to 100 and starting empty.
        if(roundDrawableProgressBar ==null){
            roundDrawableProgressBar=new CRoundDrawableProgressBar(getContext());
            roundDrawableProgressBar.setMax(100);
            roundDrawableProgressBar.setCurrent(0);
        }
        return roundDrawableProgressBar;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag means a view that is attached again fades in and reports its start
        // again.
        videoStarted=false;
        if(onPlayVideoViewListener !=null){
            onPlayVideoViewListener.onVideoViewDetached();
        }
    }

    public interface OnPlayVideoViewListener{
        void onVideoViewDetached();
        void onPlayStart();
        void onVideoComplete();
    }
}
