/*
 * Shows a frame-by-frame loading animation whose running state follows the view's visibility.
 * Making the view VISIBLE starts the AnimationDrawable, any other visibility stops it, and leaving
 * the window stops it too. Every constructor inflates the layout and takes the drawable from its
 * image, so the drawable exists before any later visibility change.
 */
package com.ralrerix.ralrerix_base_viewer.base.video.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.animation.Animation;

import com.dalsaria.ralrerix_base_viewer.R;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBImageView;

public class CLoadingView extends DBRelativeLayout {



    private Animation loadingAnimation;

    private DBImageView imageLoadingIv;

    private AnimationDrawable animationViewDrawable;

    public CLoadingView(Context context) {
        super(context);
        initData();
    }

    public CLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public CLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }


    private void initData() {
        inflate(getContext(), R.layout.base_viewer_view_loading,this);
        imageLoadingIv = (DBImageView) findViewById(R.id.item_video_loading_iv);
        imageLoadingIv.setImageResource(R.drawable.loading_animation_whole);
        animationViewDrawable = (AnimationDrawable) imageLoadingIv.getDrawable();

    }

    public boolean isRunning(){
        return animationViewDrawable.isRunning();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == VISIBLE){
            animationViewDrawable.start();
        }else {
            animationViewDrawable.stop();
        }
    }

    /**
     * The resource must be an animation-list, because getDrawable() is cast to AnimationDrawable.
     * The new drawable starts only on the next setVisibility(VISIBLE).
     */
    public void setAnimationViewDrawable(@DrawableRes int resId) {
        imageLoadingIv.setImageResource(resId);
        animationViewDrawable = (AnimationDrawable) imageLoadingIv.getDrawable();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        animationViewDrawable.stop();
    }
}
