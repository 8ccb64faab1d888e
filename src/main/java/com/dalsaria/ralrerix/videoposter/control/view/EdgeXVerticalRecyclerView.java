/*
 * A vertical recycler view that registers itself in every constructor as the edge-key listener of
 * the focus delegate it inherits. It turns each reported D-pad direction into a call on an
 * optional RecyclerViewEdge handler. Until setRecyclerViewEdge is called, every edge event returns
 * false.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.dalsaria.ralrerix.videoposter.control.view.ext.edge.RecyclerViewEdge;
import com.dalsaria.palaemon.delegate.PalaemonFocusRecyclerViewSystemDelegate;

public class EdgeXVerticalRecyclerView extends XVerticalRecyclerView implements PalaemonFocusRecyclerViewSystemDelegate.OnPalaemonFocusRecyclerViewSystemDelegateListener {
    private RecyclerViewEdge recyclerViewEdge;

    public EdgeXVerticalRecyclerView(Context context) {
        super(context);
        setOnRecyclerViewPalaomenListener(this);
    }

    public EdgeXVerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRecyclerViewPalaomenListener(this);
    }

    public EdgeXVerticalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnRecyclerViewPalaomenListener(this);
    }

    public void setRecyclerViewEdge(@NonNull RecyclerViewEdge recyclerViewEdge) {
        this.recyclerViewEdge = recyclerViewEdge;
    }

    @Override
    public boolean onEdgeKeyEvent(int direction) {
        // The return value tells the delegate whether the edge key was consumed, and with no
        // handler nothing is consumed.
        if (recyclerViewEdge == null) {
            return false;
        }
        // direction is compared against D-pad key codes. Any other code falls through to false, so
        // only the four arrow keys reach the handler.
        switch (direction) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return recyclerViewEdge.onUpEdge();
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return recyclerViewEdge.onDownEdge();
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return recyclerViewEdge.onLeftEdge();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return recyclerViewEdge.onRightEdge();
        }
        return false;
    }
}
