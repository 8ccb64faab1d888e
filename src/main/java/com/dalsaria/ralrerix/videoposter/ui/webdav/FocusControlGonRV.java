/*
 * A recycler view that reworks remote-control key handling: after the parent has handled a key,
 * D-pad down moves focus to the next focusable view below, or scrolls by one child height when
 * there is none. Every key-up except back is reported as consumed. If anything throws, the event
 * is handed to the parent's dispatch and its result returned.
 */
package com.dalsaria.ralrerix.videoposter.ui.webdav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.gonzalez.view.GonRecyclerView;

public class FocusControlGonRV extends GonRecyclerView {
    public FocusControlGonRV(Context context) {
        super(context);
    }

    public FocusControlGonRV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusControlGonRV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // The parent handles the event first, so the focused child read next already reflects
            // any focus move the parent made.
            boolean result = super.dispatchKeyEvent(event);
            View focusView = getFocusedChild();
            if (focusView == null) {
                return result;
            }
            // With no children scrollY stays 0, so the fallback smoothScrollBy below does not move
            // the list.
            int scrollY = 0;
            if (getChildCount() > 0) {
                //滚动的距离等于第一个子项的高度
                scrollY = getChildAt(0).getHeight();
            }
            // Key-up events other than back return true, so containers above this view treat them
            // as handled.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return result;
                } else {
                    return true;
                }
            } else {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // The search starts from the direct child holding focus, within this view
                    // only; a null result means nothing focusable lies below it.
                    View nextFocusView = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_DOWN);
                    if (nextFocusView != null) {
                        nextFocusView.requestFocus();
                        return true;
                    } else {
                        smoothScrollBy(0, scrollY);
                        return true;
                    }
                }
                return result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return super.dispatchKeyEvent(event);
        }
    }
}
