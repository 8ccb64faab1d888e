/*
 * Supplies CVideoView's overlay hooks with real views: a round progress bar, a full-size image for
 * the paused state and a loading animation, and lets callers turn the paused image on or off. The
 * base constructor calls initView, and initView calls these factory methods before this class's
 * constructor body runs.
 */
package com.ralrerix.ralrerix_base_viewer.base.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalsaria.palaemon.view.DBImageView;

public class CVideoStatusView extends CVideoView {

    /**
     * Declared without an initializer, so the bar created while the base constructor runs is not
     * reset afterwards. getProgressBar returns this same cached instance on every call.
     */
    private CRoundDrawableProgressBar roundDrawableProgressBar;

    private boolean isShowPausedView;

    private DBImageView pausedIv;

    public CVideoStatusView(Context context) {
        super(context);
    }

    public CVideoStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CVideoStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView() {
        super.initView();
        isShowPausedView = true;
    }

    @Override
    public CRoundDrawableProgressBar getProgressBar() {
        if(roundDrawableProgressBar == null){
            roundDrawableProgressBar = new CRoundDrawableProgressBar(getContext());
            roundDrawableProgressBar.setMax(100);
            roundDrawableProgressBar.setCurrent(0);
        }
        return roundDrawableProgressBar;
    }

    @Override
    public View getPausedView() {
        // Makes a new image on each call and keeps it in pausedIv; setShowPausedView acts on that
        // stored image. Its layout params are non-null, so the base keeps them instead of its own
        // centred wrap-content default.
        pausedIv = new DBImageView(getContext());
        RelativeLayout.LayoutParams pausedLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pausedIv.setLayoutParams(pausedLayoutParams);
        return pausedIv;
    }

    @Override
    public CLoadingView getLoadingView(){
        return new CLoadingView(getContext());
    }

    @Override
    public boolean isShowPausedView() {
        return isShowPausedView;
    }


    /**
     * Works only after getPausedView() has run, which initView does. While the flag is false,
     * CVideoView's state changes leave the image's visibility to this method.
     */
    public void setShowPausedView(boolean showPausedView) {
        isShowPausedView = showPausedView;
        if(isShowPausedView){
            pausedIv.setVisibility(VISIBLE);
        }else {
            pausedIv.setVisibility(GONE);
        }
    }
}
