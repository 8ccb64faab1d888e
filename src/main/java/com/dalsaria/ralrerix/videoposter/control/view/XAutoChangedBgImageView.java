/*
 * An image view that swaps background images by URL with an alpha fade: a visible image fades out
 * over 200 ms, the new drawable is set, and it fades back in. changeBackground loads the bitmap
 * through Glide and tracks three URLs: the latest request, the one on screen and the last one that
 * loaded. A response is shown only if its URL still equals the latest request, so rapid calls end
 * on the last one. A null URL shows the default drawable, which is transparent unless
 * setDefaultBackground replaces it.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.palaemon.axis.Axis;

import java.util.Objects;

public class XAutoChangedBgImageView extends XImageView implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    private static final int ALPHA_DURATION = 200;
    private Drawable defaultbackground;

    private Drawable curDrawable;

    private ValueAnimator valueAnimatorHide;
    private ValueAnimator valueAnimatorShow;

    /**
     * lastSuccessBgUrl is set only when a bitmap arrives, curBgUrl whenever a change starts, and
     * requestBgUrl on every call.
     */
    private String lastSuccessBgUrl;
    private String curBgUrl;
    private String requestBgUrl;

    public XAutoChangedBgImageView(Context context) {
        super(context);
        initData();
    }

    public XAutoChangedBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public XAutoChangedBgImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        defaultbackground = new ColorDrawable(ResUtil.getColor(R.color.transparent));
        // Starting at alpha 0 makes the first change skip the fade-out.
        setImageAlpha(0);
    }

    public void setDefaultBackground(Drawable defaultDrawable) {
        this.defaultbackground = defaultDrawable;
    }

    public void changeBackground(@Nullable final String url) {
        requestBgUrl = url;
        // requestBgUrl is updated before this early return, so a slower load for an earlier URL is
        // dropped when it completes.
        if (Objects.equals(url, curBgUrl)) {
            return;
        }
        if (url == null) {
            startAnimation(null, null);
            return;
        }
        // Only onResourceReady starts a change, so a failed load leaves the current image in
        // place.
        final RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .error(defaultbackground);
        Glide.with(getContext()).asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>(Axis.getWidth(), Axis.getHeight()) {
                    @Override
                    public void onResourceReady(@Nullable Bitmap resource, Transition<? super Bitmap> transition) {
                        if (Objects.equals(url, requestBgUrl)) {
                            startAnimation(resource, url);
                        }
                    }
                });
    }

    /**
     * 重新请求背景图
     */
    public void resetBackgroud() {
        // Reloads the last URL that produced a bitmap, for example after a null URL switched to
        // the default. If that URL is already on screen, the call does nothing.
        changeBackground(lastSuccessBgUrl);
    }

    private void startAnimation(@Nullable Bitmap bitmap, String url) {
        // While detached nothing changes, curBgUrl included, so the same URL can be requested
        // again later.
        if (!isAttachedToWindow()) return;
        // A null bitmap means the default drawable, and lastSuccessBgUrl keeps its old value.
        if (bitmap == null) {
            curDrawable = defaultbackground;
        } else {
            lastSuccessBgUrl = url;
            curDrawable = new BitmapDrawable(bitmap);
        }
        curBgUrl = url;
        startChangeBg();
    }

    private void startChangeBg() {
        // Cancelling an animator also delivers onAnimationEnd, which for a hide would start a
        // show, so the listener is removed first.
        if (valueAnimatorHide != null) {
            valueAnimatorHide.removeListener(this);
        }
        cancelAnimation();
        // At alpha 0 the new drawable can appear at once. Otherwise the old one fades out and
        // onAnimationEnd chains the show.
        if (getImageAlpha() == 0) {
            startShowAnimation();
        } else {
            startHideAnimation();
        }
    }

    private void startHideAnimation() {
        // Starting from the present alpha lets an interrupted fade continue from where it stopped.
        valueAnimatorHide = ValueAnimator.ofInt(getImageAlpha(), 0);
        valueAnimatorHide.addUpdateListener(this);
        valueAnimatorHide.addListener(this);
        valueAnimatorHide.setInterpolator(AnimationUtil.EASE_IN);
        valueAnimatorHide.setDuration(ALPHA_DURATION);
        valueAnimatorHide.start();
    }

    private void startShowAnimation() {
        // The drawable is swapped in onAnimationStart, while alpha is still at the start value.
        valueAnimatorShow = ValueAnimator.ofInt(getImageAlpha(), 255);
        valueAnimatorShow.addUpdateListener(this);
        valueAnimatorShow.addListener(this);
        valueAnimatorShow.setInterpolator(AnimationUtil.EASE_OUT);
        valueAnimatorShow.setDuration(ALPHA_DURATION);
        valueAnimatorShow.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running fade, so no listener callback runs after detaching.
        cancelAnimation();
    }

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
            // The listener is removed before cancel for the same reason as in startChangeBg. The
            // show animator's end callback does nothing, so its order does not matter there.
            valueAnimatorHide.removeListener(this);
            if (valueAnimatorHide.isRunning()) {
                valueAnimatorHide.cancel();
            }
            valueAnimatorHide.removeUpdateListener(this);
            valueAnimatorHide = null;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // ofInt animators yield Integer values, which unbox to the 0 to 255 alpha.
        setImageAlpha((int) animation.getAnimatedValue());
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Only the show animator sets the new drawable.
        if (animation == valueAnimatorShow) {
            setImageDrawable(curDrawable);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The end of a fade-out starts the fade-in.
        if (animation == valueAnimatorHide) {
            startShowAnimation();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
