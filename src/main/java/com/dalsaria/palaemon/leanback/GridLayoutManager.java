package com.dalsaria.palaemon.leanback;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays the grid's items out in lines along its orientation (a horizontal grid fills column after
 * column of numRows items, a vertical one row after row of numColumns items), with the item
 * spacings between them, and scrolls the focused item to the grid's alignment line.
 */
public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    private final BaseGridView gridView;
    private int horizontalSpacing;
    private int verticalSpacing;

    public GridLayoutManager(Context context, BaseGridView gridView, int orientation) {
        super(context, 1, orientation, false);
        this.gridView = gridView;
    }

    public void setNumRows(int numRows) {
        setSpanCount(Math.max(1, numRows));
    }

    public int getNumRows() {
        return getSpanCount();
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    /**
     * Spacing before an item: along the orientation before every line but the first, across it
     * before every item but the first of its line.
     */
    void getSpacingOffsets(Rect outRect, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int span = getSpanCount();
        boolean firstLine = position < span;
        boolean firstInLine = position % span == 0;
        if (getOrientation() == HORIZONTAL) {
            outRect.left = firstLine ? 0 : horizontalSpacing;
            outRect.top = firstInLine ? 0 : verticalSpacing;
        } else {
            outRect.top = firstLine ? 0 : verticalSpacing;
            outRect.left = firstInLine ? 0 : horizontalSpacing;
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        if (gridView.getFocusScrollStrategy() != BaseGridView.FOCUS_SCROLL_ALIGNED) {
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
        int delta = gridView.getAlignmentDelta(child);
        if (delta == 0) {
            return false;
        }
        // An item wholly beyond the grid's edges (a focus search laid it out there) is scrolled to
        // at once: a layout before a smooth scroll reached it would drop it and its focus.
        boolean horizontal = getOrientation() == HORIZONTAL;
        immediate |= horizontal ? child.getLeft() >= parent.getWidth() || child.getRight() <= 0 : child.getTop() >= parent.getHeight() || child.getBottom() <= 0;
        if (horizontal) {
            if (immediate) {
                parent.scrollBy(delta, 0);
            } else {
                parent.smoothScrollBy(delta, 0);
            }
        } else {
            if (immediate) {
                parent.scrollBy(0, delta);
            } else {
                parent.smoothScrollBy(0, delta);
            }
        }
        return true;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        gridView.onLayoutCompleted();
    }
}
