/*
 * Adds animated showing and hiding to BaseDialog's background view (bgView) and to a content view
 * given by setAnimationView. show and dismiss fade the background between 0 and 0.8 and fade and
 * scale the content. The real super.dismiss() waits for an animator callback, and the isShowing
 * flag stops a dismiss when the dialog was shown again in the meantime. dismissWithTrans instead
 * shrinks and slides the content away and calls the onTransAnimationEnd hook for subclasses.
 * setBgBlur has to be called before setAnimationView, which reads it once.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dalsaria.ralrerix.videoposter.R;
import com.ralrerix.ralrerix_base_viewer.base.BaseDialog;

/**
 * Dialog that fades a background view and fades and scales a content view. It listens to its own
 * animators, and the real dismiss runs when the background fade ends, or when the content slide-out
 * ends if one runs.
 */
public class BaseScaleAlphaDialog extends BaseDialog implements Animator.AnimatorListener {
    /**
     * Length in milliseconds of the background fade and of the normal content animation; the
     * slide-out runs 600 ms.
     */
    private static final int DURATION_ALPHA_BG = 300;
    /**
     * Set to true by show and to false by both dismiss paths. onAnimationEnd closes the dialog
     * only while it is false.
     */
    protected boolean isShowing;
    private AnimatorSet mContentAnimatorSet;
    private ObjectAnimator bgAlphaAnimator;
    private View contentView;
    /**
     * Start delay in milliseconds, applied only to the background fade-out.
     */
    private int bgDismissDelay;
    private boolean bgBlur;
    /**
     * When true, show() hides both views instead of animating them in.
     */
    private boolean positiveShow;
    /**
     * True while a slide-out runs. It makes onAnimationEnd wait for the content set before
     * closing, and it is cleared once the hook has run.
     */
    private boolean transAnimator = false;

    public BaseScaleAlphaDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        transAnimator = false;
        isShowing = true;
        super.show();
        if (bgView == null) {
            return;
        }
        // Both views are set to GONE here. onAnimationStart makes them visible again only when an
        // animator with this dialog as listener starts.
        if (positiveShow) {
            bgView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        } else {
            startBgViewAnimation(true);
        }

    }

    /**
     * bgView must already exist when this is called, and the background chosen depends on bgBlur
     * as it is at this moment.
     */
    public void setAnimationView(View view) {
        this.contentView = view;
        if (bgBlur) {
            bgView.setBackgroundResource(R.drawable.bg_blur_image);
        } else {
            bgView.setBackgroundColor(getContext().getResources().getColor(R.color.color_D9000000));
        }
    }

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
        transAnimator = false;
        isShowing = false;
        if (bgView == null) {
            super.dismiss();
        } else {
            // The dialog stays open until the fade ends, after bgDismissDelay plus 300 ms.
            startBgViewAnimation(false);
        }
    }

    /**
     * When bgView is null, startTransAnimator returns at once and this call starts no animation.
     */
    public void dismissWithTrans() {
        isShowing = false;
        startTransAnimator();
    }

    private void startTransAnimator() {
        if (bgView == null) {
            return;
        }
        // Cancels any running show or dismiss animation so that two animators do not drive the
        // same views.
        endAnimation();

        transAnimator = true;
        // The fade starts at 0.5, not at the 0.8 a normal show reaches, and ends at 0 after 300
        // ms.
        bgAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(bgView,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f, 0f));
        bgAlphaAnimator.setDuration(DURATION_ALPHA_BG);
        bgAlphaAnimator.addListener(this);
        bgAlphaAnimator.start();
        // This set has the dialog as listener, so its end at 600 ms is what closes the dialog.
        mContentAnimatorSet = onCreateTransContentAnimator();
        if (mContentAnimatorSet != null) {
            mContentAnimatorSet.start();
        }

    }

    protected void startBgViewAnimation(boolean show) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && bgView == null) {
            return;
        }
        endAnimation();
        bgAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(bgView,
                PropertyValuesHolder.ofFloat(View.ALPHA, show ? 0.0f : 0.8f, !show ? 0f : 0.8f));
        bgAlphaAnimator.setDuration(DURATION_ALPHA_BG);
        bgAlphaAnimator.setStartDelay(show ? 0 : bgDismissDelay);
        bgAlphaAnimator.addListener(this);
        bgAlphaAnimator.start();
        // The normal content set has no listener, so on this path the end of the background fade
        // decides when the dialog closes.
        mContentAnimatorSet = onCreateContentAnimator(show);
        if (mContentAnimatorSet != null) {
            mContentAnimatorSet.start();
        }

    }

    /**
     * 弹窗动画
     */
    protected AnimatorSet onCreateContentAnimator(boolean show) {
        // Overridable. The returned set is also stored in mContentAnimatorSet, which
        // onAnimationEnd compares against.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && contentView == null) {
            return null;
        }
        mContentAnimatorSet = new AnimatorSet();
        ObjectAnimator contentAlphaAnimator =
                ObjectAnimator.ofFloat(contentView, "alpha", show ? 0f : 1f, show ? 1f : 0f);

        ObjectAnimator contentScaleXAnimator = ObjectAnimator.ofFloat(contentView,
                "scaleX", show ? 0.8f : 1f, show ? 1f : 0.8f);
        ObjectAnimator contentScaleYAnimator = ObjectAnimator.ofFloat(contentView,
                "scaleY", show ? 0.8f : 1f, show ? 1f : 0.8f);

        mContentAnimatorSet.setDuration(DURATION_ALPHA_BG);
        mContentAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mContentAnimatorSet.playTogether(contentAlphaAnimator,
                contentScaleXAnimator, contentScaleYAnimator);
        return mContentAnimatorSet;
    }

    /**
     * Over 600 ms the content fades and shrinks to 0 while moving 1500 px left and 900 px down.
     */
    private AnimatorSet onCreateTransContentAnimator() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && contentView == null) {
            return null;
        }
        mContentAnimatorSet = new AnimatorSet();
        ObjectAnimator contentAlphaAnimator =
                ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);

        ObjectAnimator contentScaleXAnimator = ObjectAnimator.ofFloat(contentView,
                "scaleX", 1f, 0f);
        ObjectAnimator contentScaleYAnimator = ObjectAnimator.ofFloat(contentView,
                "scaleY", 1f, 0f);

        ObjectAnimator translationX = ObjectAnimator.ofFloat(contentView,
                "translationX", 0f, -1500f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(contentView,
                "translationY", 0f, 900f);

        mContentAnimatorSet.setDuration(600);
        mContentAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        mContentAnimatorSet.addListener(this);
        mContentAnimatorSet.playTogether(contentAlphaAnimator,
                contentScaleXAnimator, contentScaleYAnimator,
                translationX, translationY
                );

        return mContentAnimatorSet;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Only the background fade and the slide-out set have this dialog as listener, so only
        // they reach here.
        if (animation == mContentAnimatorSet) {
            contentView.setVisibility(View.VISIBLE);
        } else if (animation == bgAlphaAnimator) {
            bgView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            // The end of the background fade, or of the content slide-out when one runs, closes
            // the dialog, and only when it is not showing.
            if (!isShowing && (animation == mContentAnimatorSet || (animation == bgAlphaAnimator
                    && !(transAnimator && mContentAnimatorSet != null)))) {
                super.dismiss();
            }
            // During a slide-out, the background fade ends first, at 300 ms, and runs the hook
            // without closing. The content set ends at 600 ms and then closes the dialog.
            if (transAnimator) {
                transAnimator = false;
                onTransAnimationEnd();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void endAnimation() {
        if (bgAlphaAnimator != null) {
            // The listener is removed first, because cancelling an Android animator also calls
            // onAnimationEnd, and that would close the dialog.
            bgAlphaAnimator.removeListener(this);
            bgAlphaAnimator.cancel();
        }
        if (mContentAnimatorSet != null) {
            mContentAnimatorSet.cancel();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Called once per slide-out, when its first listened animator ends, which is before the dialog
     * closes.
     */
    protected void onTransAnimationEnd() {

    }
}
