/*
 * Attaches key and focus listeners to a single view and turns D-pad presses into moves to
 * configured neighbour views. The key listener drops key-down events that arrive within
 * interactKeyDuration milliseconds of the last accepted one. It offers each remaining press to the
 * optional PalaemonKeyListener first, and only if that does not consume it does it call left, up,
 * right or down. Each direction tries a neighbour id resolved against the activity's decor view,
 * then a neighbour View set directly. The chosen target is made focusable, its blocking ancestors
 * are unblocked, and then it is focused with a sound effect.
 */
package com.dalsaria.palaemon.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.palaemon.R;
import com.dalsaria.palaemon.entity.FocusedBgResource;
import com.dalsaria.palaemon.interfaces.PalaemonFocusListener;
import com.dalsaria.palaemon.interfaces.PalaemonFocusView;
import com.dalsaria.palaemon.interfaces.PalaemonKeyListener;

public class PalaemonFocusViewSystemDelegate implements PalaemonFocusView {

    /**
     * A value of -1 marks a direction with no neighbour id; initAttributes and the id setters
     * replace it.
     */
    private int mLeftViewId = -1, mUpViewId = -1, mRightViewId = -1, mDownViewId = -1;
    /**
     * Fallback neighbours, used only when the id for that direction is unset or is not found under
     * the root view.
     */
    private View mLeftView, mUpView, mRightView, mDownView;
    /**
     * mRootView is the activity's decor view, against which neighbour ids are resolved; it stays
     * null when the view's context is not an Activity, and then only the View neighbours work.
     */
    private View mView, mRootView;
    /**
     * Focus ratio, 1 by default; this class only stores it and returns it.
     */
    private float mRatio = 1;

    private FocusedBgResource focusedBgResource; /*背景资源*/

    private PalaemonFocusListener mPalaemonFocusListener;
    private PalaemonKeyListener mPalaemonKeyListener;


    public PalaemonFocusViewSystemDelegate(View view) {
        mView = view;
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled; key-up events always return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // With interactKeyDuration 300, a press 200 ms after the last accepted one is
                    // swallowed (returns true) and lastDownTime is not updated, so a press at 320
                    // ms is accepted. The default of 0 lets every press through, and the check
                    // applies to every key, not only the D-pad.
                    if(currentTimeMillis - lastDownTime < interactKeyDuration) {
                        return true;
                    }
                    lastDownTime = currentTimeMillis;
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // The key listener gets first refusal; only when it is absent or
                            // returns false does the move to a neighbour run.
                            return (mPalaemonKeyListener != null && mPalaemonKeyListener.onPalaemonKeyListener(v, KeyEvent.KEYCODE_DPAD_LEFT, event))
                                    || left();

                        case KeyEvent.KEYCODE_DPAD_UP:
                            return (mPalaemonKeyListener != null && mPalaemonKeyListener.onPalaemonKeyListener(v, KeyEvent.KEYCODE_DPAD_UP, event))
                                    || up();

                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            return (mPalaemonKeyListener != null && mPalaemonKeyListener.onPalaemonKeyListener(v, KeyEvent.KEYCODE_DPAD_RIGHT, event))
                                    || right();

                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            return (mPalaemonKeyListener != null && mPalaemonKeyListener.onPalaemonKeyListener(v, KeyEvent.KEYCODE_DPAD_DOWN, event))
                                    || down();
                        default:
                            // Other keys go only to the key listener; without one they fall out of
                            // the switch and return false.
                            if (mPalaemonKeyListener != null) {
                                return mPalaemonKeyListener.onPalaemonKeyListener(v, event.getKeyCode(), event);
                            }
                    }
                }
                return false;
            }
        });
        // Only forwards focus changes; no visual state is applied here.
        mView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mPalaemonFocusListener != null) {
                    mPalaemonFocusListener.onPalaemonFocusListener(v, hasFocus);
                }
            }
        });
        Activity activity = getActivityFromView(view);
        if (activity instanceof Activity) {
            mRootView = activity.getWindow().getDecorView();
        }
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        // Each attribute falls back to the current field value, so absent attributes keep the
        // defaults, and the typed array is recycled in finally even if reading throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PalaemonView);
        try {
            mLeftViewId = a.getResourceId(R.styleable.PalaemonView_pal_focus_left_id, mLeftViewId);
            mRightViewId = a.getResourceId(R.styleable.PalaemonView_pal_focus_right_id, mRightViewId);
            mUpViewId = a.getResourceId(R.styleable.PalaemonView_pal_focus_up_id, mUpViewId);
            mDownViewId = a.getResourceId(R.styleable.PalaemonView_pal_focus_down_id, mDownViewId);
            mRatio = a.getFloat(R.styleable.PalaemonView_pal_focus_ratio, mRatio);
            // This is read after pal_focus_ratio, so pal_focus_dimen_ratio wins when both are set.
            mRatio = a.getFloat(R.styleable.PalaemonView_pal_focus_dimen_ratio, mRatio);
        } finally {
            a.recycle();
        }
    }

    /**
     * Minimum gap in milliseconds between accepted key-down events; it is 0 until set.
     */
    private int interactKeyDuration;
    public void setInteractKeyDuration(int interactKeyDuration) {
        this.interactKeyDuration = interactKeyDuration;
    }

    @Override
    public void requestPalaemonFocus() {
        if (mView != null) {
            // Ancestors are unblocked before the view is made focusable and focus is requested,
            // since a blocking ancestor would make requestFocus fail.
            unLimitBlockOfParents(mView);
            mView.setFocusable(true);
            mView.requestFocus();
        }
    }

    @Override
    public boolean left() {
        // The id route wins whenever it resolves: if the view found by id is not visible, the
        // method returns false without trying mLeftView. The same order holds in up, right and
        // down.
        if (mView != null && mRootView != null && mLeftViewId != -1 && mRootView.findViewById(mLeftViewId) != null) {
            View left = mRootView.findViewById(mLeftViewId);
            if (left.getVisibility() == View.VISIBLE) {
                // The target is made focusable and its blocking ancestors are lifted before
                // requestFocus, which would otherwise refuse it; the direction hint and the sound
                // both follow the key pressed.
                left.setFocusable(true);
                unLimitBlockOfParents(left);
                left.requestFocus(View.FOCUS_LEFT);
                left.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                return true;
            }
        } else if (mView != null && mLeftView != null && mLeftView.getVisibility() == View.VISIBLE) {
            mLeftView.setFocusable(true);
            unLimitBlockOfParents(mLeftView);
            mLeftView.requestFocus(View.FOCUS_LEFT);
            mLeftView.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
            return true;
        }
        // Returning false leaves the key unconsumed, so the system's own focus search can handle
        // it.
        return false;
    }

    @Override
    public boolean up() {
        if (mView != null && mRootView != null && mUpViewId != -1 && mRootView.findViewById(mUpViewId) != null) {
            View up = mRootView.findViewById(mUpViewId);
            if (up.getVisibility() == View.VISIBLE) {
                up.setFocusable(true);
                unLimitBlockOfParents(up);
                up.requestFocus(View.FOCUS_UP);
                up.playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
                return true;
            }
        } else if (mView != null && mUpView != null && mUpView.getVisibility() == View.VISIBLE) {
            mUpView.setFocusable(true);
            unLimitBlockOfParents(mUpView);
            mUpView.requestFocus(View.FOCUS_UP);
            mUpView.playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
            return true;
        }
        return false;
    }

    @Override
    public boolean right() {
        if (mView != null && mRootView != null && mRightViewId != -1 && mRootView.findViewById(mRightViewId) != null) {
            View right = mRootView.findViewById(mRightViewId);
            if (right.getVisibility() == View.VISIBLE) {
                right.setFocusable(true);
                unLimitBlockOfParents(right);
                right.requestFocus(View.FOCUS_RIGHT);
                right.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                return true;
            }
        } else if (mView != null && mRightView != null && mRightView.getVisibility() == View.VISIBLE) {
            mRightView.setFocusable(true);
            unLimitBlockOfParents(mRightView);
            mRightView.requestFocus(View.FOCUS_RIGHT);
            mRightView.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
            return true;
        }
        return false;
    }

    @Override
    public boolean down() {
        if (mView != null && mRootView != null && mDownViewId != 0 && mRootView.findViewById(mDownViewId) != null) {
            View down = mRootView.findViewById(mDownViewId);
            if (down.getVisibility() == View.VISIBLE) {
                down.setFocusable(true);
                unLimitBlockOfParents(down);
                down.requestFocus(View.FOCUS_DOWN);
                down.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
                return true;
            }
        } else if (mView != null && mDownView != null && mDownView.getVisibility() == View.VISIBLE) {
            mDownView.setFocusable(true);
            unLimitBlockOfParents(mDownView);
            mDownView.requestFocus(View.FOCUS_DOWN);
            mDownView.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
            return true;
        }
        return false;
    }

    @Override
    public void setFocusLeftId(int leftId) {
        if (mView != null) {
            mLeftViewId = leftId;
        }
    }

    @Override
    public void setFocusLeftView(View left) {
        if (mView != null) {
            mLeftView = left;
        }
    }

    @Override
    public void setFocusRightId(int rightId) {
        if (mView != null) {
            mRightViewId = rightId;
        }
    }

    @Override
    public void setFocusRightView(View right) {
        if (mView != null) {
            mRightView = right;
        }
    }

    @Override
    public void setFocusUpId(int upId) {
        if (mView != null) {
            mUpViewId = upId;
        }
    }

    @Override
    public void setFocusUpView(View up) {
        if (mView != null) {
            mUpView = up;
        }
    }

    @Override
    public void setFocusDownId(int downId) {
        if (mView != null) {
            mDownViewId = downId;
        }
    }

    @Override
    public void setFocusDownView(View down) {
        if (mView != null) {
            mDownView = down;
        }
    }

    @Override
    public void setOnPalaemonFocusListener(PalaemonFocusListener listener) {
        mPalaemonFocusListener = listener;
    }

    @Override
    public void setOnPalaemonKeyListener(PalaemonKeyListener listener) {
        mPalaemonKeyListener = listener;
    }

    @Override
    public void setOnFocusRatio(float ratio) {
        mRatio = ratio;
    }

    /**
     * The background resource is only stored and returned; nothing here draws it.
     */
    @Override
    public FocusedBgResource getOnFocusBgRes() {
        return focusedBgResource;
    }

    @Override
    public void setOnFocusBgRes(FocusedBgResource focusedBgResource) {
        this.focusedBgResource = focusedBgResource;
    }

    @Override
    public float getOnFocusRatio() {
        return mRatio;
    }

    private Activity getActivityFromView(View view) {
        Context context = view.getContext();
        // Unwraps ContextWrapper layers through getBaseContext until an Activity is found; it
        // returns null when the chain ends at a context that is not a wrapper, such as the base of
        // an application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Time of the last accepted key-down, used by the throttle in the key listener; it starts at
     * 0.
     */
    private long lastDownTime;
    /**
     * Walks from the view itself through each View parent, changing FOCUS_BLOCK_DESCENDANTS to
     * FOCUS_AFTER_DESCENDANTS and leaving other settings alone. It stops at the first parent that
     * is not a View, at the top of the window. The change is permanent, so these ancestors no
     * longer block focus afterwards.
     */
    private void unLimitBlockOfParents(View view) {
        View tempView = view;
        while (tempView != null) {
            if (tempView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) tempView;
                if (viewGroup.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                    viewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                }
            }
            if (tempView.getParent() != null && (tempView.getParent() instanceof View)) {
                tempView = (View) tempView.getParent();
            } else {
                break;
            }
        }
    }

}
