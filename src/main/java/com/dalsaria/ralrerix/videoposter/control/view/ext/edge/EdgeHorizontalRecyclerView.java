/*
 * Horizontal list view that registers itself in every constructor as the listener for the focus
 * delegate's edge callback. When onEdgeKeyEvent reports a D-pad key, it maps the key to the
 * matching RecyclerViewEdge method and returns that method's result. With no edge handler set,
 * every call returns false.
 */
package com.dalsaria.ralrerix.videoposter.control.view.ext.edge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.dalsaria.ralrerix.videoposter.control.view.XHorizontalRecyclerView;
import com.dalsaria.palaemon.delegate.PalaemonFocusRecyclerViewSystemDelegate;

/**
 * 水平RecyclerView 边界回调
 */

public class EdgeHorizontalRecyclerView extends XHorizontalRecyclerView
        implements PalaemonFocusRecyclerViewSystemDelegate.OnPalaemonFocusRecyclerViewSystemDelegateListener {

    /**
     * Optional handler; may be replaced or cleared at any time, and each callback reads the
     * current value.
     */
    private RecyclerViewEdge recyclerViewEdge;

    public EdgeHorizontalRecyclerView(Context context) {
        super(context);
        initParamters();
    }

    public EdgeHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParamters();
    }

    public EdgeHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initParamters();
    }


    private void initParamters() {
        // Makes this view the OnPalaemonFocusRecyclerViewSystemDelegateListener, whose
        // onEdgeKeyEvent is implemented below.
        setOnRecyclerViewPalaomenListener(this);
    }

    public void setRecyclerViewEdge(RecyclerViewEdge recyclerViewEdge) {
        this.recyclerViewEdge = recyclerViewEdge;
    }

    @Override
    public boolean onEdgeKeyEvent(int kecode) {
        if (recyclerViewEdge == null) {
            return false;
        }
        // Each of the four D-pad directions goes to its own handler method, e.g. KEYCODE_DPAD_LEFT
        // to onLeftEdge.
        switch (kecode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return recyclerViewEdge.onLeftEdge();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return recyclerViewEdge.onRightEdge();
            case KeyEvent.KEYCODE_DPAD_UP:
                return recyclerViewEdge.onUpEdge();
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return recyclerViewEdge.onDownEdge();
            // Any other key code falls through and returns false.
            default:
                break;
        }
        return false;
    }
}
