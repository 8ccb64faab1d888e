/*
 * Throttles key presses on a horizontal list: a key-down that arrives within interval milliseconds
 * of the last accepted one is consumed before it is dispatched.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;

public class CHorRecyclerView extends DBHorizontalRecyclerView {

    private long time = 0;
    private int interval = 900;

    public CHorRecyclerView(Context context) {
        super(context);
    }

    public CHorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CHorRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Dropped presses do not move time. With the default 900 ms, presses at 0, 500 and
            // 1000 ms pass, drop and pass; key-up events always go through.
            if (System.currentTimeMillis() - time < interval) {
                return true;
            }
            time = System.currentTimeMillis();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
