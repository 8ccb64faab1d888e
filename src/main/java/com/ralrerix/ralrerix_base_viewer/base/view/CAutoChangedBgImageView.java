/*
 * Image view that cross-fades its image from one background to the next, loaded by URL with Glide.
 * changeBackground records the latest requested URL and loads the bitmap. Only the result for that
 * latest URL goes on to startAnimation, which picks the drawable to show. startChangeBg then
 * either fades the current image out and, in onAnimationEnd, starts fading the new one in, or
 * fades in straight away if nothing is visible. Both animators drive the image alpha through
 * onAnimationUpdate. The new drawable is swapped in when the show animation starts. Example: with
 * A fully shown, changing to B fades 255 to 0 in 200 ms, sets B, then fades 0 to 255 in 200 ms.
 */
package com.ralrerix.ralrerix_base_viewer.base.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalsaria.palaemon.axis.Axis;
import com.dalsaria.palaemon.view.DBImageView;

/**
 * 可改变背景的img.
 * <p>只需要调用changeBackground()确定新的bg(可以为null)，就会自动隐藏当前可见的背景，然后显示新背景</p>
 */

public class CAutoChangedBgImageView extends DBImageView implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * Milliseconds for each half of a switch, whatever alpha it starts from.
     */
    private static final int ALPHA_DURATION = 200;
    private ValueAnimator valueAnimatorShow;
    private ValueAnimator valueAnimatorHide;
    /**
     * Last URL whose bitmap was really shown; resetBackgroud returns to it.
     */
    private String lastSuccessBgUrl;
    /**
     * Set only in startAnimation, so it names the background now shown or fading in, and null
     * stands for the default background.
     */
    private String curBgUrl;//网络请求绑定url.
    /**
     * Most recent URL requested; Glide results for any other URL are dropped.
     */
    private String requestBgUrl;
    private Drawable defaultbackground;//默认背景，透明色
    /**
     * Drawable put into the view when the next show animation starts.
     */
    private Drawable curDrawable;

    public CAutoChangedBgImageView(Context context) {
        super(context);
        initData();
    }

    public CAutoChangedBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public CAutoChangedBgImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData();
    }

    private void initData() {
        defaultbackground = new ColorDrawable(Color.TRANSPARENT);
        // Starts with no visible image, so the first change fades in directly without a hide step.
        setImageAlpha(0);
    }


    public void setDefaultBackground(Drawable defaultbackground) {
        this.defaultbackground = defaultbackground;
    }

    /**
     * 切换背景，自动隐藏已经显示的，显示当前的背景
     *
     * @param bgUrl
     */
    public void changeBackground(@Nullable final String bgUrl) {
        requestBgUrl = bgUrl;
        // A null URL never matches here, so the default background is always applied again. A URL
        // still loading is not yet curBgUrl, so asking for it twice loads it twice.
        if (bgUrl != null && bgUrl.equals(curBgUrl)) {//如果是同一张背景
            return;
        }
        if (bgUrl == null) {
            startAnimation(null, null);
            return;
        }
        RequestOptions requestOptions = new RequestOptions().centerCrop().error(this.defaultbackground);
        // The bitmap is requested at the size reported by Axis and center-cropped.
        Glide.with(getContext()).asBitmap().load(bgUrl).apply(requestOptions).into(new SimpleTarget<Bitmap>(Axis.getWidth(), Axis.getHeight()) {
            @Override
            public void onResourceReady(@Nullable Bitmap resource, Transition<? super Bitmap> transition) {
                // Drops a load that a later changeBackground call has overtaken.
                if (TextUtils.equals(bgUrl, requestBgUrl)) {
                    startAnimation(resource, bgUrl);
                }
            }
        });
    }

    public void resetBackgroud() {
        // With no successful load yet this passes null and falls back to the default background.
        changeBackground(lastSuccessBgUrl);
    }


    private void startAnimation(@Nullable Bitmap bitmap, String bgUrl) {
        // isAttachedToWindow exists only from API 19, which this check matches. A load that
        // finishes after detach is ignored there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && !isAttachedToWindow()) {
            return;
        }
        if (bitmap == null) {
            curDrawable = defaultbackground;
        } else {
            lastSuccessBgUrl = bgUrl;
            curDrawable = new BitmapDrawable(bitmap);
        }
        curBgUrl = bgUrl;
        startChangeBg();
    }

    private void startChangeBg() {
        // cancel() on a ValueAnimator also calls onAnimationEnd, which would start a show. The
        // listener is removed first so a cancelled hide cannot trigger one.
        if (valueAnimatorHide != null) {
            valueAnimatorHide.removeListener(this);
        }
        cancelAnimation();
        // Alpha 0 means nothing is visible, so there is nothing to hide first.
        if (getImageAlpha() == 0) {//如果没有显示任何背景,直接显示背景
            startShowAnimation();
        } else {
            startHideAnimation();
        }
    }

    /**
     * 开始隐藏背景的动画
     */
    private void startHideAnimation() {
        valueAnimatorHide = ValueAnimator.ofInt(getImageAlpha(), 0);
        valueAnimatorHide.addUpdateListener(this);
        valueAnimatorHide.addListener(this);
        valueAnimatorHide.setInterpolator(new FastOutLinearInInterpolator());
        valueAnimatorHide.setDuration(ALPHA_DURATION);
        valueAnimatorHide.start();
    }

    /**
     * 开始显示背景的动画
     */
    private void startShowAnimation() {
        // Starts from the current alpha, so a show that resumes after a cut-off hide continues
        // from where it was.
        valueAnimatorShow = ValueAnimator.ofInt(getImageAlpha(), 255);
        valueAnimatorShow.addUpdateListener(this);
        valueAnimatorShow.addListener(this);
        valueAnimatorShow.setInterpolator(new LinearOutSlowInInterpolator());
        valueAnimatorShow.setDuration(ALPHA_DURATION);
        valueAnimatorShow.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    /**
     * 取消所有动画-与动画记录
     */
    private void cancelAnimation() {
        if (valueAnimatorShow != null) {
            if (valueAnimatorShow.isRunning()) {
                valueAnimatorShow.cancel();
            }
            valueAnimatorShow.removeUpdateListener(this);
            valueAnimatorShow.removeListener(this);
            valueAnimatorShow = null;
        }
        if (valueAnimatorHide != null) {
            valueAnimatorHide.removeListener(this);
            if (valueAnimatorHide.isRunning()) {
                valueAnimatorHide.cancel();
            }
            valueAnimatorHide.removeUpdateListener(this);
            valueAnimatorHide = null;
        }
    }


    @Override
    public void onAnimationStart(Animator animation) {
        // The image is swapped only as the show begins, after any hide has brought alpha to 0.
        if (animation == valueAnimatorShow) {
            setImageDrawable(curDrawable);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation == valueAnimatorHide) {
            // The finished hide leads straight into the show for curDrawable.
            startShowAnimation();//上一个背景隐藏了，现在开始显示
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Values are ints from 0 to 255 because both animators are built with ofInt.
        setImageAlpha((int) animation.getAnimatedValue());
    }
}
