/*
 * Draws a playback control strip with a play/pause button, a progress bar and elapsed and total
 * time labels, and fades it in and out instead of switching visibility at once. setMax and
 * setCurrent store the value, pass it to the inner PlayProgressBar and reformat the matching label
 * through TimeUtil.getPlayTime, while the getters read back from the inner bar. Hiding keeps the
 * strip VISIBLE while its alpha falls and sets GONE only when the animation ends. The
 * visibilityEnable flag records which way the latest request went, and onAnimationEnd uses it to
 * pick the final state.
 */
package com.ralrerix.ralrerix_base_viewer.base.video.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.gonzalez.core.IGonView;
import com.dalsaria.ralrerix_base_viewer.R;
import com.dalsaria.palaemon.axis.Axis;
import com.dalsaria.palaemon.layout.DBFrameLayout;
import com.dalsaria.ralrerix.videoposter.util.TimeUtil;
import com.ralrerix.ralrerix_base_view.base.BImageView;
import com.ralrerix.ralrerix_base_view.base.BTextView;
import com.ralrerix.ralrerix_base_viewer.base.animator.AnimationUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CVideoPlayProgressBar extends DBFrameLayout implements Animator.AnimatorListener {

    private static final int PROGRESS_BAR_HEIGHT = 150;

    /**
     * MIDDLE_AXIS_HEIGHT after Axis.scaleY; refreshLayout uses it as the line on which the button
     * and the progress icon are centred.
     */
    private int middleAxisHeight;

    private static final int MIDDLE_AXIS_HEIGHT = 60;
    private BImageView playControlBtn;

    private PlayProgressBar progressBar;
    private BTextView spendTimeTv;
    private BTextView totalTimeTv;

    private long current = 0;
    private long max = 0;

    private int progressBarHeight = PROGRESS_BAR_HEIGHT;

    private @State
    int playState = State.PLAY;

    /**
     * True while the latest request was to show. It stays false for the whole of a fade-out, even
     * though the real visibility is still VISIBLE then.
     */
    private boolean visibilityEnable;
    private boolean showBubble;

    public CVideoPlayProgressBar(Context context) {
        super(context);
        init();
    }

    public CVideoPlayProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CVideoPlayProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        middleAxisHeight = Axis.scaleY(MIDDLE_AXIS_HEIGHT);
        setClipChildren(false);
        setGonHeight(progressBarHeight);
        inflate(getContext(), R.layout.base_viewer_view_play_video_bar,this);
        // During construction the view has no parent yet, so getRootView() returns this view and
        // the lookups search the children just inflated.
        View rootView = getRootView();
        progressBar = (PlayProgressBar) rootView.findViewById(R.id.play_progress_bar);
        playControlBtn = (BImageView) rootView.findViewById(R.id.play_progress_control_btn);
        spendTimeTv = (BTextView) rootView.findViewById(R.id.play_progress_spend_time);
        totalTimeTv = (BTextView) rootView.findViewById(R.id.play_progress_total_time);
        visibilityEnable = (getVisibility() == VISIBLE);
    }

    public void setShowBubble(boolean showBubble) {
        this.showBubble = showBubble;
        progressBar.setShowBubble(showBubble);
    }

    public void setMax(long max){
        this.max = max;
        progressBar.setMax(max);
        setTotalTime();
    }

    public void setCurrent(long current){
        this.current = current;
        progressBar.setCurrent(current);
        refreshPlayTime();
    }

    private void refreshPlayTime() {
        spendTimeTv.setText(TimeUtil.getPlayTime(current));
    }

    private void setTotalTime(){
        totalTimeTv.setText(TimeUtil.getPlayTime(max));
    }

    public long getCurrent(){
        return progressBar.getCurrent();
    }

    public long getMax(){
        return progressBar.getMax();
    }
    
    /**
     * Only records the value; this call does not change the height set in init.
     */
    public void setProgressBarHeight(int progressBarHeight){
        this.progressBarHeight = progressBarHeight;
    }

    public void setBackGround(@DrawableRes int resId){
        setBackgroundResource(resId);
    }

    public void setPlayState(@State int playState) {
        this.playState = playState;
        switch (playState) {
            case State.PLAY:
                playControlBtn.setSelected(false);
                break;

            case State.PAUSE:
                playControlBtn.setSelected(true);
                break;
            default:
                playControlBtn.setSelected(false);
                break;
        }
    }

    private void layout(){
        refreshLayout(playControlBtn, playControlBtn.getGonHeight());
        refreshLayout(progressBar, progressBar.getProgressIconHeight());
    }

    private void refreshLayout(IGonView playIconLayout, int height){
        // Sets the bottom margin to the axis height minus half the view's height, so the view's
        // centre sits on the axis. For example, a scaled axis of 60 and a view 40 high give a
        // bottom margin of 40.
        playIconLayout.setGonMarginBottom(middleAxisHeight - height / 2);
    }

    /**
     * Skips the fade and leaves visibilityEnable unchanged, so the end of an animation already
     * running can still override this state.
     */
    public void setVisibilityImmediately(int visibility){
        super.setVisibility(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        // During a fade-out the real visibility is still VISIBLE, so a VISIBLE request at that
        // point goes on to fade the bar back in.
        if(getVisibility() == visibility && (visibility != VISIBLE || visibilityEnable)){
            return;
        }
        // Fade-in: the flag is set before the 500 ms animator starts, so onAnimationEnd keeps the
        // strip VISIBLE.
        if(visibility == VISIBLE ){
            visibilityEnable = true;
            AnimationUtil.alpha(this,0,1);
            PropertyValuesHolder pvh=PropertyValuesHolder.ofFloat("alpha",0f,1f);
            ObjectAnimator oa=new ObjectAnimator();
            oa.setTarget(this);
            oa.setValues(pvh);
            oa.setDuration(500);
            oa.addListener(this);
            oa.start();
            super.setVisibility(VISIBLE);
            return;
        }
        // Every non-VISIBLE request, INVISIBLE included, takes this path and ends as GONE. The
        // strip is forced VISIBLE first so that the 500 ms fade from alpha 1 to 0 can be seen.
        visibilityEnable = false;
        super.setVisibility(VISIBLE);
        PropertyValuesHolder pvh=PropertyValuesHolder.ofFloat("alpha",1f,0f);
        ObjectAnimator oa=new ObjectAnimator();
        oa.setTarget(this);
        oa.setValues(pvh);
        oa.setDuration(500);
        oa.addListener(this);
        oa.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reads the flag when the animation ends rather than storing it per animator, so when a
        // fade-out and a fade-in overlap, both endings apply the latest request.
        if(!visibilityEnable){
            super.setVisibility(GONE);
        }else {
            super.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public @State
    int getPlayState() {
        return playState;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        int PLAY = 1; //播放
        int PAUSE = 2; //暂停
    }
}
