/*
 * Turns a center key press or a touch on a view into a click with the same press and release rules
 * as ClickDelegateImpl. The press and release effects call AnimationUtil.onFocusCommonAnimationXY
 * on scaleView with DEFAULT_SCALE, passing false on press and true on release. The actionDown flag
 * pairs each accepted press with its release. On release, with a click listener and no long-click
 * listener, the up-click listener runs first, then onClick, at once when scaling is disabled or
 * posted 80 ms later. Neither dispatch method consumes the event.
 */
package com.dalsaria.ralrerix.videoposter.control.view.ext.fuctionclick;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;

public class VClickDelegateImpl implements ObjectAnimator.AnimatorListener, ClickDelegate {

    public static final float CLICK_SCALE = 0.95f;
    /**
     * The view passed to every listener and used to post the delayed click, even when a different
     * scaleView is animated.
     */
    private final View view;

    public VClickDelegateImpl(@NonNull View view) {
        this.view = view;
        this.scaleView = view;
    }

    /**
     * True from an accepted press until its release or touch cancel; a second press is refused
     * while it is set.
     */
    private boolean actionDown;
    private View.OnClickListener onClickListener;
    private View.OnLongClickListener onLongClickListener;
    private OnUpClickListener onUpClickListener;
    private View scaleView;
    private float scaleX;
    /**
     * Passed unchanged to AnimationUtil.onFocusCommonAnimationXY for both the press and the
     * release effect.
     */
    private static final int DEFAULT_SCALE = 12;

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.onClickListener = l;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        int keycode = event.getKeyCode();
        // The key path also runs when only a long-click listener is set; the press then animates
        // but no click fires.
        if (onLongClickListener != null || onClickListener != null) {
            if (KeyCodeUtil.isCenter(keycode)) {
                // Auto-repeats of a held key are ignored, so one press gives at most one click.
                if (event.getRepeatCount() == 0) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && !actionDown && (objectAnimatorUp == null || !objectAnimatorUp.isRunning()) && (objectAnimatorDown == null || !objectAnimatorDown
                            .isRunning())) {
                        actionDown = true;
                        if(!scaleDisable){
                            scaleX = scaleView.getScaleX();
                            clickEffectDown(scaleView);
                        }
                    } else if (actionDown && event.getAction() == KeyEvent.ACTION_UP && (objectAnimatorUp == null || !objectAnimatorUp.isRunning())) {
                        if(!scaleDisable){
                            clickEffectUp(scaleView);
                        }
                        actionDown = false;
                        if (onLongClickListener == null) {
                            if (onClickListener != null) {
                                if(onUpClickListener != null){
                                    onUpClickListener.onUpClickListener(view);
                                }
                                if(scaleDisable){
                                    onClickListener.onClick(view);
                                }else {
                                    // The listener is read again when the posted task runs, so
                                    // clearing it within the 80 ms drops the click.
                                    view.postDelayed(() -> {
                                        if(onClickListener != null) {
                                            onClickListener.onClick(view);
                                        }
                                    }, 80);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The return is false on every path, so the event always continues through normal
        // dispatch.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch handling needs a click listener and no long-click listener; otherwise nothing
        // changes.
        if (onLongClickListener != null) {
            return false;
        }
        if (onClickListener == null) {
            return false;
        }
        // A touch down is accepted only when no press is pending; the release and cancel branches
        // both need a pending press.
        if (event.getAction() == MotionEvent.ACTION_DOWN  && !actionDown && (objectAnimatorUp == null || !objectAnimatorUp.isRunning()) && (objectAnimatorDown == null || !objectAnimatorDown.isRunning())) {
            actionDown = true;
            if(!scaleDisable){
                scaleX = scaleView.getScaleX();
                clickEffectDown(scaleView);
            }
        } else if (actionDown && event.getAction() == MotionEvent.ACTION_UP && (objectAnimatorUp == null || !objectAnimatorUp.isRunning())) {
            if(!scaleDisable){
                clickEffectUp(scaleView);
            }
            actionDown = false;
            if (onLongClickListener == null) {
                if (onClickListener != null) {
                    if(onUpClickListener != null){
                        onUpClickListener.onUpClickListener(view);
                    }
                    if(scaleDisable){
                        onClickListener.onClick(view);
                    }else {
                        view.postDelayed(() -> {
                            if(onClickListener != null) {
                                onClickListener.onClick(view);
                            }
                        }, 80);
                    }
                }
            }
        } else if (actionDown && event.getAction() == MotionEvent.ACTION_CANCEL) {
            if(!scaleDisable){
                clickEffectUp(scaleView);
            }
            actionDown = false;
        }
        return false;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        this.onLongClickListener = l;
    }

    @Override
    public void setOnUpClickListener(OnUpClickListener onUpClickListener) {
        this.onUpClickListener = onUpClickListener;
    }

    /**
     * Only the animated view changes; listeners still get the view from the constructor.
     */
    public void setScaleView(View scaleView) {
        this.scaleView = scaleView;
    }




    private ObjectAnimator objectAnimatorDown;
    private ObjectAnimator objectAnimatorUp;


    /**
     * The press effect, with false as the third argument.
     */
    private void clickEffectDown(View view) {
        AnimationUtil.onFocusCommonAnimationXY(view, DEFAULT_SCALE, false);
    }

    /**
     * The release effect, with true as the third argument and the same DEFAULT_SCALE as the press.
     */
    private void clickEffectUp(View view) {
        AnimationUtil.onFocusCommonAnimationXY(view, DEFAULT_SCALE, true);
    }

    /**
     * When true, neither effect runs and onClick is called synchronously on release.
     */
    private boolean scaleDisable;
    public void setScaleDisable(boolean scaleDisable) {
        this.scaleDisable = scaleDisable;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public void onDetach() {

    }
}
