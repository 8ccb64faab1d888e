/*
 * Fades a dialog's background view and content view in when it is shown and out when it is
 * dismissed, and delays the real dismiss until the background fade-out ends. show and dismiss set
 * isShowing and start both animators through startBgViewAnimation. onAnimationEnd closes the
 * dialog only for the background animator and only while isShowing is false, so a show during a
 * fade-out keeps it open. setBgBlur must be called before setAnimationView, which picks the
 * background and supplies the content view the animations need.
 */
package com.ralrerix.ralrerix_base_viewer.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

import com.dalsaria.ralrerix_base_viewer.R;

public class BaseAlphaDialog extends BaseDialog implements Animator.AnimatorListener {
    private ObjectAnimator contentAlphaAnimator;
    private ObjectAnimator bgAlphaAnimator;
    private View contentView;
    protected boolean isShowing;
    private boolean positiveShow;
    private boolean bgBlur;//背景是否毛玻璃
    /**
     * Both fades last 200 ms; a fade-out closes the dialog bgDismissDelay plus 200 ms after
     * dismiss, e.g. 300 + 200 = 500 ms.
     */
    private final static int DURATION_ALPHA_BG = 200;

    public BaseAlphaDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        isShowing = true;
        super.show();
        // Without a background view there is nothing to animate, so the plain show stands.
        if (bgView == null)
            return;
        // With positiveShow both views start hidden instead of fading in; a later animation's
        // start makes them visible again.
        if (positiveShow) {
            bgView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        } else {
            startBgViewAnimation(true);
        }
    }

    public void setAnimationView(View contentView) {
        this.contentView = contentView;

        if (bgBlur) {
            bgView.setBackgroundResource(R.drawable.bg_blur_image);
        } else {
            bgView.setBackgroundColor(getContext().getResources().getColor(R.color.alpha_fifty_percent_black_bg));
        }
    }

    private int bgDismissDelay;//背景消失动画的延迟时间

    public void setBgDismissDelay(int bgDismissDelay) {
        this.bgDismissDelay = bgDismissDelay;
    }

    public void setBgBlur(boolean bgBlur) {
        this.bgBlur = bgBlur;
    }

    public void setPositiveShow(boolean positiveShow) {
        this.positiveShow = positiveShow;
    }

    @Override
    public void dismiss() {
        isShowing = false;
        // Without a background view the dialog closes at once; otherwise closing waits for the
        // background fade-out to end.
        if (bgView == null) {
            super.dismiss();
        } else {
            startBgViewAnimation(false);
        }
    }

    /**
     * 开始背景动画
     */
    protected void startBgViewAnimation(boolean show) {
        // Cancelling an animator also fires onAnimationEnd, and it does so while the field still
        // points at it. So the listener is detached before a running background fade is cancelled,
        // and the new fade-out still runs.
        endAnimation();
        bgAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(
                bgView,
                PropertyValuesHolder.ofFloat(
                        View.ALPHA,
                        show ? 0 : 1,
                        show ? 1 : 0
                )
        );
        bgAlphaAnimator.setDuration(DURATION_ALPHA_BG);
        // Only the fade-out uses bgDismissDelay, so the undelayed content fades before the
        // background does.
        bgAlphaAnimator.setStartDelay(show ? 0 : bgDismissDelay);
        bgAlphaAnimator.addListener(this);
        bgAlphaAnimator.start();
        // 初始化动画
        contentAlphaAnimator = onCreateContentAnimator(show);
        // 开启动画，如果有
        if (contentAlphaAnimator != null) {
            // A subclass animator is started as given, without this listener, so onAnimationStart
            // does not make contentView visible for it.
            contentAlphaAnimator.start();
        }
        // 默认动画
        else {
            contentAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    contentView,
                    PropertyValuesHolder.ofFloat(
                            View.ALPHA,
                            show ? 0 : 1,
                            show ? 1 : 0
                    )
            );
            contentAlphaAnimator.setDuration(DURATION_ALPHA_BG);
            contentAlphaAnimator.addListener(this);
            contentAlphaAnimator.start();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (animator == contentAlphaAnimator) {
            contentView.setVisibility(View.VISIBLE);
        } else if (animator == bgAlphaAnimator) {
            bgView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onAnimationEnd(Animator animator) {
        // The content animator's end never closes the dialog, and the isShowing check stops the
        // end of a fade-in from closing it.
        if (animator == bgAlphaAnimator && !isShowing) {
            super.dismiss();
        }
    }

    /**
     * Only the background animator loses its listener before cancel; the content animator keeps
     * it, and onAnimationEnd ignores that animator.
     */
    private void endAnimation() {
        if (bgAlphaAnimator != null) {
            bgAlphaAnimator.removeListener(this);
            bgAlphaAnimator.cancel();
        }

        if (contentAlphaAnimator != null) {
            contentAlphaAnimator.cancel();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    /**
     * Hook for a custom content animator; returning null selects the default 200 ms alpha fade.
     */
    protected ObjectAnimator onCreateContentAnimator(boolean show) {
        return null;
    }

}
