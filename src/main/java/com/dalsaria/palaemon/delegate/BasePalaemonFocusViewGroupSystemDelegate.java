/*
 * Gives a ViewGroup directional focus navigation through listeners installed in the constructor. A
 * D-pad ACTION_DOWN goes first to an optional PalaemonKeyListener, and only if that does not
 * consume it does left(), up(), right() or down() try to move focus. Each direction first looks up
 * a neighbour by resource id in the hosting Activity's decor view, then falls back to a View
 * reference set directly. Neighbour ids and a focus ratio come from XML through initAttributes or
 * from the setters. The ratio and the FocusedBgResource are only stored here and handed back
 * through the getters.
 */
package com.dalsaria.palaemon.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.palaemon.R;
import com.dalsaria.palaemon.entity.FocusedBgResource;
import com.dalsaria.palaemon.interfaces.PalaemonFocusListener;
import com.dalsaria.palaemon.interfaces.PalaemonFocusViewGroup;
import com.dalsaria.palaemon.interfaces.PalaemonKeyListener;

public class BasePalaemonFocusViewGroupSystemDelegate implements PalaemonFocusViewGroup {
    //view
    private ViewGroup viewGroup;
    /**
     * Decor view of the hosting Activity, resolved once in the constructor; it stays null when no
     * Activity is found, and then the id-based neighbours are never used.
     */
    private View      rootView;
    private View      mLeftView;
    private View      mUpView;
    private View      mRightView;
    private View      mDownView;
    private PalaemonFocusListener mPalaemonFocusListener;
    private PalaemonKeyListener   palaemonKeyListener;
    //--相邻控件位置
    private int mLeftViewId  = -1;
    private int mUpViewId    = -1;
    private int mRightViewId = -1;
    private int mDownViewId  = -1;
    //--放大比例
    private float mRatio = 1.0f;

    private FocusedBgResource focusedBgResource;


    public BasePalaemonFocusViewGroupSystemDelegate(ViewGroup target) {
        this.viewGroup = target;
        // Acts only on ACTION_DOWN, so key-up events always fall through and return false.
        this.viewGroup.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Short-circuit order: if the external listener returns true, the
                            // built-in move is skipped; otherwise left() decides, and a false
                            // result lets the system run its own focus search.
                            return (palaemonKeyListener != null && palaemonKeyListener.onPalaemonKeyListener(v, KeyEvent.KEYCODE_DPAD_LEFT, event)) || left();
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            return (palaemonKeyListener != null && palaemonKeyListener.onPalaemonKeyListener(v, KeyEvent.KEYCODE_DPAD_RIGHT, event)) || right();
                        case KeyEvent.KEYCODE_DPAD_UP:
                            return (palaemonKeyListener != null && palaemonKeyListener.onPalaemonKeyListener(v, KeyEvent.KEYCODE_DPAD_UP, event)) || up();
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            return (palaemonKeyListener != null && palaemonKeyListener.onPalaemonKeyListener(v, KeyEvent.KEYCODE_DPAD_DOWN, event)) || down();
                        default:
                            // Any other key is consumed only when the listener returns true; with
                            // no listener set, the switch falls through to return false.
                            if(palaemonKeyListener != null) {
                                return palaemonKeyListener.onPalaemonKeyListener(v, event.getKeyCode(), event);
                            }
                    }
                }
                return false;
            }
        });
        this.viewGroup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mPalaemonFocusListener != null) {
                    mPalaemonFocusListener.onPalaemonFocusListener(v, hasFocus);
                }
            }
        });
        // Runs once, so a ViewGroup whose context does not unwrap to an Activity never gets a
        // rootView.
        Activity activity = getActivityFromView(this.viewGroup);
        // instanceof is also false for null, which guards the getWindow() call.
        if (activity instanceof Activity) {
            rootView = activity.getWindow().getDecorView();
        }
    }

    //---------------------------------------------------------------------------------------对外实现接口

    public void setPalaemonKeyListener(PalaemonKeyListener palaemonKeyListener){
        this.palaemonKeyListener = palaemonKeyListener;
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PalaemonView);
        try {
            //--相邻控件id,未设置时保留当前值
            mLeftViewId = a.getResourceId(R.styleable.PalaemonView_pal_focus_left_id, mLeftViewId);
            mRightViewId = a.getResourceId(R.styleable.PalaemonView_pal_focus_right_id, mRightViewId);
            mUpViewId = a.getResourceId(R.styleable.PalaemonView_pal_focus_up_id, mUpViewId);
            mDownViewId = a.getResourceId(R.styleable.PalaemonView_pal_focus_down_id, mDownViewId);

            mRatio = a.getFloat(R.styleable.PalaemonView_pal_focus_ratio, mRatio);
            // Read after pal_focus_ratio, so when both attributes are given, the dimen ratio wins.
            mRatio = a.getFloat(R.styleable.PalaemonView_pal_focus_dimen_ratio, mRatio);
        } finally {
            // Recycled in finally so the TypedArray is released even if an attribute read throws.
            a.recycle();
        }
    }


    @Override
    public void setOnPalaemonFocusListener(PalaemonFocusListener palaemonFocusListener) {
        this.mPalaemonFocusListener = palaemonFocusListener;
    }


    @Override
    public void requestPalaemonFocus() {
        if (viewGroup != null) {
            viewGroup.requestFocus();
        }
    }

    @Override
    public boolean left() {
        // The id path needs a rootView, an id other than -1 and a match in the decor view. If a
        // matched view is not VISIBLE, the method returns false without trying mLeftView, because
        // the fallback branch only runs when the id lookup fails.
        if (viewGroup != null && rootView != null && mLeftViewId != -1 && rootView.findViewById(mLeftViewId) != null) {
            View view = rootView.findViewById(mLeftViewId);
            if(view.getVisibility() != View.VISIBLE){
                return  false;
            }
            // The neighbour is made focusable and its blocking ancestors are opened up before
            // requestFocus, since a non-focusable view or an ancestor with FOCUS_BLOCK_DESCENDANTS
            // would refuse the focus.
            view.setFocusable(true);
            unLimitBlockOfParents(view);
            view.requestFocus(View.FOCUS_LEFT);
            return true;
        }else if(viewGroup != null && mLeftView != null && mLeftView.getVisibility() == View.VISIBLE){
            mLeftView.setFocusable(true);
            unLimitBlockOfParents(mLeftView);
            mLeftView.requestFocus(View.FOCUS_LEFT);
            return true;
        }
        return false;
    }

    @Override
    public boolean up() {
        // Same two-stage lookup as left(): the id in the decor view first, then mUpView, with
        // FOCUS_UP passed as the direction hint.
        if (viewGroup != null && rootView != null && mUpViewId != -1 && rootView.findViewById(mUpViewId) != null){
            View view = rootView.findViewById(mUpViewId);
            if(view.getVisibility() != View.VISIBLE){
                return  false;
            }
            view.setFocusable(true);
            unLimitBlockOfParents(view);
            view.requestFocus(View.FOCUS_UP);
            return true;
        }else if(viewGroup != null && mUpView != null && mUpView.getVisibility() == View.VISIBLE){
            mUpView.setFocusable(true);
            unLimitBlockOfParents(mUpView);
            mUpView.requestFocus(View.FOCUS_UP);
            return true;
        }
        return false;
    }

    @Override
    public boolean right() {
        // Same two-stage lookup as left(), using mRightViewId and then mRightView.
        if (viewGroup != null && rootView != null && mRightViewId != -1 && rootView.findViewById(mRightViewId) != null){
            View view = rootView.findViewById(mRightViewId);
            if(view.getVisibility() != View.VISIBLE){
                return  false;
            }
            view.setFocusable(true);
            unLimitBlockOfParents(view);
            view.requestFocus(View.FOCUS_RIGHT);
            return true;
        }else if(viewGroup != null && mRightView != null && mRightView.getVisibility() == View.VISIBLE){
            mRightView.setFocusable(true);
            unLimitBlockOfParents(mRightView);
            mRightView.requestFocus(View.FOCUS_RIGHT);
            return true;
        }
        return false;
    }

    @Override
    public boolean down() {
        // Same two-stage lookup as left(), using mDownViewId and then mDownView.
        if (viewGroup != null && rootView != null && mDownViewId != -1 && rootView.findViewById(mDownViewId) != null){
            View view = rootView.findViewById(mDownViewId);
            if(view.getVisibility() != View.VISIBLE){
                return  false;
            }
            view.setFocusable(true);
            unLimitBlockOfParents(view);
            view.requestFocus(View.FOCUS_DOWN);
            return true;
        }else if(viewGroup !=null && mDownView != null && mDownView.getVisibility() == View.VISIBLE){
            mDownView.setFocusable(true);
            unLimitBlockOfParents(mDownView);
            mDownView.requestFocus(View.FOCUS_DOWN);
            return true;
        }
        return false;
    }

    @Override
    public void setFocusLeftId(int rid) {
        // An id set here replaces any id read from XML, and because left() tries ids first, it
        // takes priority over a View set with setFocusLeftView.
        if (viewGroup != null) {
            this.mLeftViewId = rid;
        }
    }

    @Override
    public void setFocusLeftView(View leftView) {
        // Only used when the left id is -1 or cannot be found in the decor view.
        if (viewGroup != null) {
            this.mLeftView = leftView;
        }
    }

    @Override
    public void setFocusRightId(int rid) {
        if (viewGroup != null) {
            this.mRightViewId = rid;
        }
    }

    @Override
    public void setFocusRightView(View rightView) {
        if (viewGroup != null) {
            this.mRightView = rightView;
        }
    }

    @Override
    public void setFocusUpId(int rid) {
        if (viewGroup != null) {
            this.mUpViewId = rid;
        }
    }

    @Override
    public void setFocusUpView(View upView) {
        if (viewGroup != null) {
            this.mUpView = upView;
        }
    }

    @Override
    public void setFocusDownId(int rid) {
        if (viewGroup != null) {
            this.mDownViewId = rid;
        }
    }

    @Override
    public void setFocusDownView(View downView) {
        if (viewGroup != null) {
            this.mDownView = downView;
        }
    }

    @Override
    public void setOnFocusRatio(float ratio) {
        // Replaces the value read from XML; this class stores it but does not apply it to any
        // view.
        this.mRatio = ratio;
    }

    @Override
    public FocusedBgResource getOnFocusBgRes() {
        return focusedBgResource;
    }

    @Override
    public void setOnFocusBgRes(FocusedBgResource focusedRes) {
        this.focusedBgResource = focusedRes;
    }

    @Override
    public float getOnFocusRatio() {
        return mRatio;
    }

    //---------------------------------------------------------------------------------------私有方法


    private Activity getActivityFromView(View view) {
        // Walks down the chain of ContextWrapper base contexts until it reaches an Activity; it
        // returns null once a context that is not a ContextWrapper is reached.
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    /**
     * 从子孙项开始,逐级解除所有ViewGroup父类的BLOCK状态
     */
    private void unLimitBlockOfParents(View view) {
        // Starts at the target itself, so a target that is a blocking ViewGroup is also opened,
        // then climbs through each View parent. Each ancestor with FOCUS_BLOCK_DESCENDANTS is
        // switched to FOCUS_AFTER_DESCENDANTS and is not restored afterwards.
        while (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                    //-- 解除BLOCK
                    viewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                }
            }
            //--向上
            if (view.getParent() != null
                    && view.getParent() instanceof View) {
                // The loop ends at the first parent that is not a View, which is the top of the
                // view hierarchy.
                view = (View) view.getParent();
            } else {
                break;
            }
        }
    }

}
