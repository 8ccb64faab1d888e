/*
 * Turns a center key press or a touch on a view into a click, with a scale-down animation on press
 * and a scale-back on release. The actionDown flag pairs each accepted press with its release, and
 * scaleX keeps the scale captured at press time so the release can restore it. On release, with a
 * click listener set and no long-click listener, the up-click listener runs first, then onClick.
 * onClick runs at once when scaling is disabled, or is posted 80 ms later, the same length as the
 * animation. Neither dispatch method consumes the event.
 */
package com.dalsaria.ralrerix.videoposter.control.view.ext.fuctionclick;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;

public class ClickDelegateImpl implements ObjectAnimator.AnimatorListener, ClickDelegate {

    /**
     * Press shrinks to 95 percent of the scale at press time, e.g. 1.0 to 0.95, or 1.2 to 1.14.
     */
    public static final float CLICK_SCALE = 0.95f;
    /**
     * The view passed to every listener and used to post the delayed click, even when a different
     * scaleView is animated.
     */
    private final View view;

    public ClickDelegateImpl(@NonNull View view) {
        this.view = view;
        this.scaleView = view;
    }

    /**
     * True from an accepted press until its release or touch cancel; blocks a second press from
     * starting.
     */
    private boolean actionDown;
    private View.OnClickListener onClickListener;
    private View.OnLongClickListener onLongClickListener;
    private OnUpClickListener onUpClickListener;
    private View scaleView;
    /**
     * Scale read from scaleView at press; only the X scale is read, and both axes are animated
     * between it and 95 percent of it.
     */
    private float scaleX;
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
                    // A press is accepted only when none is pending and neither animation is
                    // running; a press during either animation is dropped.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && !actionDown && (objectAnimatorUp == null || !objectAnimatorUp.isRunning()) && (objectAnimatorDown == null || !objectAnimatorDown
                            .isRunning())) {
                        actionDown = true;
                        if(!scaleDisable){
                            scaleX = scaleView.getScaleX();
                            clickEffectDown(scaleView, scaleX, scaleX * CLICK_SCALE, 80);
                        }
                    } else if (actionDown && event.getAction() == KeyEvent.ACTION_UP && (objectAnimatorUp == null || !objectAnimatorUp.isRunning())) {
                        if(!scaleDisable){
                            clickEffectUp(scaleView,scaleX * CLICK_SCALE,scaleX,80);
                        }
                        actionDown = false;
                        // A long-click listener set after the press suppresses the click on
                        // release.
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
        // ACTION_DOWN, ACTION_UP and ACTION_CANCEL are handled; any other action leaves the state as it is.
        if (event.getAction() == MotionEvent.ACTION_DOWN  && !actionDown && (objectAnimatorUp == null || !objectAnimatorUp.isRunning()) && (objectAnimatorDown == null || !objectAnimatorDown.isRunning())) {
            actionDown = true;
            if(!scaleDisable){
                scaleX = scaleView.getScaleX();
                clickEffectDown(scaleView, scaleX, scaleX * CLICK_SCALE, 80);
            }
        } else if (actionDown && event.getAction() == MotionEvent.ACTION_UP && (objectAnimatorUp == null || !objectAnimatorUp.isRunning())) {
            if(!scaleDisable){
                clickEffectUp(scaleView,scaleX * CLICK_SCALE,scaleX,80);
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
                        // The same 80 ms delay as the key path lets the scale-back finish before
                        // onClick.
                        view.postDelayed(() -> {
                            if(onClickListener != null) {
                                onClickListener.onClick(view);
                            }
                        }, 80);
                    }
                }
            }
        } else if (actionDown && event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled press restores the scale and clears the press without clicking.
            if(!scaleDisable){
                clickEffectUp(scaleView,scaleX * CLICK_SCALE,scaleX,80);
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
     * Only the animated view changes; listeners still get the view from the constructor. Changing
     * it between press and release animates the new view from the old scale.
     */
    public void setScaleView(View scaleView) {
        this.scaleView = scaleView;
    }


    private ObjectAnimator objectAnimatorDown;
    /**
     * A new animator is built on each call; it is kept in the field so the dispatch methods can
     * check isRunning.
     */
    private void clickEffectDown(View view, float from, float to, int duration) {
        objectAnimatorDown = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", from, to),
                PropertyValuesHolder.ofFloat("scaleY", from, to));
        objectAnimatorDown.setDuration(duration).start();
    }

    private ObjectAnimator objectAnimatorUp;
    /**
     * Same as clickEffectDown, stored separately so a release can be refused while the previous
     * scale-back is still running.
     */
    private void clickEffectUp(View view, float from, float to, int duration) {
        objectAnimatorUp = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", from, to),
                PropertyValuesHolder.ofFloat("scaleY", from, to));
        objectAnimatorUp.setDuration(duration).start();
    }

    /**
     * When true, no animation runs and onClick is called synchronously on release.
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
