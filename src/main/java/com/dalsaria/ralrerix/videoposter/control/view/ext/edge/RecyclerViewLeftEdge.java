/*
 * Edge handler that sends left edge events to the listener given at construction; the other
 * directions keep the base class's false.
 */
package com.dalsaria.ralrerix.videoposter.control.view.ext.edge;

/**
 * 左边缘监听
 */

public class RecyclerViewLeftEdge extends RecyclerViewEdge {

    private OnLeftEdgeListener onLeftEdgeListener;

    @Override
    public boolean onLeftEdge() {
        // With a null listener the left edge also returns false.
        if (onLeftEdgeListener != null) {
            return onLeftEdgeListener.onEdgeLeftEvent();
        }
        return false;
    }

    public RecyclerViewLeftEdge(OnLeftEdgeListener onLeftEdgeListener) {
        this.onLeftEdgeListener = onLeftEdgeListener;
    }
}
