/*
 * A view that routes touch events, pre-IME key events and click listeners through a
 * VClickDelegateImpl created in every constructor. The delegate gets first claim on each touch and
 * pre-IME key event, and the base class only sees the event when the delegate returns false.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.control.view.ext.fuctionclick.OnUpClickListener;
import com.dalsaria.ralrerix.videoposter.control.view.ext.fuctionclick.VClickDelegateImpl;
import com.dalsaria.palaemon.view.DBView;

public class CView extends DBView {
    public CView(Context context) {
        super(context);
        initParmaters();

    }

    public CView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParmaters();
    }

    public CView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParmaters();
    }


    private VClickDelegateImpl clickDelegate;


    private void initParmaters() {
        clickDelegate = new VClickDelegateImpl(this);
    }

    public void setClickScaleDisable(boolean scaledisable) {
        if (clickDelegate != null) {
            clickDelegate.setScaleDisable(scaledisable);
        }
    }


    public void setScaleView(View scaleView) {
        if (this.clickDelegate != null) {
            this.clickDelegate.setScaleView(scaleView);
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        return clickDelegate.dispatchKeyEventPreIme(event) || super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return clickDelegate.dispatchTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    public void setOnUpClickListener(OnUpClickListener onUpClickListener) {
        clickDelegate.setOnUpClickListener(onUpClickListener);
    }


    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The caller's listener is kept only by the delegate. The base class gets an empty
        // listener, so a click handled by the base class's own path runs no caller code.
        clickDelegate.setOnClickListener(l);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        clickDelegate.setOnLongClickListener(l);
        // The caller's listener goes to the delegate and is also wrapped for the base class. A
        // null listener makes the wrapper return false, which leaves the long press unconsumed.
        super.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return l != null && l.onLongClick(v);
            }
        });
    }
}
