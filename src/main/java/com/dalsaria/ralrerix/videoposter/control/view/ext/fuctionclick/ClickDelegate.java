/*
 * Contract for objects that hold click, long-click and up-click listeners and receive a view's
 * pre-IME key events and touch events in order to turn them into clicks.
 */
package com.dalsaria.ralrerix.videoposter.control.view.ext.fuctionclick;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * @description: Click事件处理代理
 */
public interface ClickDelegate {

    void setOnClickListener(View.OnClickListener l);

    boolean dispatchKeyEventPreIme(KeyEvent event);

    boolean dispatchTouchEvent(MotionEvent event);

    void setOnLongClickListener(View.OnLongClickListener l);

    void setOnUpClickListener(OnUpClickListener onUpClickListener);
}
