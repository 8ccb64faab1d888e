/*
 * A RecyclerView that changes key handling on KitKat only. The default dispatch always runs first;
 * then key releases other than BACK are consumed, and a down-arrow press moves focus to the next
 * view below or, when none is found, scrolls. On every other API level the default result is
 * returned unchanged.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.file;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

public class FocusControlRV extends RecyclerView {
    public FocusControlRV(Context context) {
        super(context);
    }

    public FocusControlRV(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatchKeyEvent = super.dispatchKeyEvent(event);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            View focusedChild = getFocusedChild();
            // Without a focused child there is nothing to move focus from, so the default result
            // stands.
            if (focusedChild == null) {
                return dispatchKeyEvent;
            }
            int childHeight = 0;
            if (getChildCount() > 0) {
                // The row height is taken from the first child, so it matches the other rows only
                // when items share one height.
                childHeight = getChildAt(0).getHeight();
            }

            int action = event.getAction();
            int keyCode = event.getKeyCode();

            // On release only BACK is passed on; every other release is consumed.
            if (action == KeyEvent.ACTION_UP) {//抬起按键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return dispatchKeyEvent;
                } else {
                    return true;
                }
            } else {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // 找不到下一个焦点时向下滚动一个条目的高度
                        View nextFocus = FocusFinder.getInstance().findNextFocus(this, focusedChild, FOCUS_DOWN);
                        if (nextFocus != null) {
                            nextFocus.requestFocus();
                        } else {
                            // With no focusable view below, the list scrolls by one row (for
                            // example 120 px for 120 px items), bringing the next item on screen
                            // so a later press can focus it.
                            smoothScrollBy(0, childHeight);
                        }
                        return true;
                    default:
                        break;
                }
            }
        }
        return dispatchKeyEvent;
    }
}
