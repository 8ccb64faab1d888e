package com.dalsaria.palaemon.leanback;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A focus-driven RecyclerView for TV: it keeps a selected position (the focused item), tells
 * OnChildViewHolderSelectedListeners when it changes, hands focus to the selected item when the grid
 * is focused, and scrolls the focused item to the window alignment line (by default the middle).
 */
public abstract class BaseGridView extends RecyclerView {

    public static final int FOCUS_SCROLL_ALIGNED = 0;
    public static final int FOCUS_SCROLL_ITEM = 1;
    public static final int FOCUS_SCROLL_PAGE = 2;

    public static final int WINDOW_ALIGN_NO_EDGE = 0;
    public static final int WINDOW_ALIGN_LOW_EDGE = 1;
    public static final int WINDOW_ALIGN_HIGH_EDGE = 1 << 1;
    public static final int WINDOW_ALIGN_BOTH_EDGE = WINDOW_ALIGN_LOW_EDGE | WINDOW_ALIGN_HIGH_EDGE;
    public static final float WINDOW_ALIGN_OFFSET_PERCENT_DISABLED = -1;
    public static final float ITEM_ALIGN_OFFSET_PERCENT_DISABLED = -1;

    /**
     * Gets key events that neither the grid nor its children handled.
     */
    public interface OnUnhandledKeyListener {
        boolean onUnhandledKey(KeyEvent event);
    }

    final GridLayoutManager mLayoutManager;

    private int selectedPosition = 0;
    private boolean pendingSelection;
    private int notifiedPosition = NO_POSITION;
    private ViewHolder notifiedHolder;
    private final List<OnChildViewHolderSelectedListener> selectedListeners = new ArrayList<>();
    private OnUnhandledKeyListener onUnhandledKeyListener;

    private int focusScrollStrategy = FOCUS_SCROLL_ALIGNED;
    private int windowAlignment = WINDOW_ALIGN_BOTH_EDGE;
    private int windowAlignmentOffset = 0;
    private float windowAlignmentOffsetPercent = 50f;
    private int itemAlignmentOffset = 0;
    private float itemAlignmentOffsetPercent = 50f;
    private boolean itemAlignmentOffsetWithPadding = false;
    private int gravity;

    BaseGridView(Context context, AttributeSet attrs, int defStyle, int orientation) {
        super(context, attrs, defStyle);
        mLayoutManager = new GridLayoutManager(context, this, orientation);
        setLayoutManager(mLayoutManager);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        }
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                mLayoutManager.getSpacingOffsets(outRect, parent.getChildAdapterPosition(view));
            }
        });
    }

    public void setHorizontalSpacing(int spacing) {
        mLayoutManager.setHorizontalSpacing(spacing);
    }

    public int getHorizontalSpacing() {
        return mLayoutManager.getHorizontalSpacing();
    }

    public void setVerticalSpacing(int spacing) {
        mLayoutManager.setVerticalSpacing(spacing);
    }

    public int getVerticalSpacing() {
        return mLayoutManager.getVerticalSpacing();
    }

    public void setItemSpacing(int spacing) {
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    public int getGravity() {
        return gravity;
    }

    public void setFocusScrollStrategy(int scrollStrategy) {
        focusScrollStrategy = scrollStrategy;
    }

    public int getFocusScrollStrategy() {
        return focusScrollStrategy;
    }

    public void setWindowAlignment(int windowAlignment) {
        this.windowAlignment = windowAlignment;
        requestLayout();
    }

    public int getWindowAlignment() {
        return windowAlignment;
    }

    /**
     * Pixels from the low edge of the grid (from the high edge when negative).
     */
    public void setWindowAlignmentOffset(int offset) {
        windowAlignmentOffset = offset;
        requestLayout();
    }

    public int getWindowAlignmentOffset() {
        return windowAlignmentOffset;
    }

    public void setWindowAlignmentOffsetPercent(float offsetPercent) {
        windowAlignmentOffsetPercent = offsetPercent;
        requestLayout();
    }

    public float getWindowAlignmentOffsetPercent() {
        return windowAlignmentOffsetPercent;
    }

    public void setItemAlignmentOffset(int offset) {
        itemAlignmentOffset = offset;
        requestLayout();
    }

    public int getItemAlignmentOffset() {
        return itemAlignmentOffset;
    }

    public void setItemAlignmentOffsetPercent(float offsetPercent) {
        itemAlignmentOffsetPercent = offsetPercent;
        requestLayout();
    }

    public float getItemAlignmentOffsetPercent() {
        return itemAlignmentOffsetPercent;
    }

    public void setItemAlignmentOffsetWithPadding(boolean withPadding) {
        itemAlignmentOffsetWithPadding = withPadding;
        requestLayout();
    }

    public boolean isItemAlignmentOffsetWithPadding() {
        return itemAlignmentOffsetWithPadding;
    }

    private boolean isHorizontal() {
        return mLayoutManager.getOrientation() == HORIZONTAL;
    }

    /**
     * How far the grid must scroll so that the child's alignment point meets the window
     * alignment line.
     */
    int getAlignmentDelta(View child) {
        boolean horizontal = isHorizontal();
        int size = horizontal ? getWidth() : getHeight();
        int windowLine = windowAlignmentOffset >= 0 ? windowAlignmentOffset : size + windowAlignmentOffset;
        if (windowAlignmentOffsetPercent != WINDOW_ALIGN_OFFSET_PERCENT_DISABLED) {
            windowLine += (int) (size * windowAlignmentOffsetPercent / 100);
        }
        int childStart = horizontal ? child.getLeft() : child.getTop();
        int childSize = horizontal ? child.getWidth() : child.getHeight();
        if (itemAlignmentOffsetWithPadding) {
            int paddingLow = horizontal ? child.getPaddingLeft() : child.getPaddingTop();
            int paddingHigh = horizontal ? child.getPaddingRight() : child.getPaddingBottom();
            if (itemAlignmentOffsetPercent == 0) {
                childStart += paddingLow;
            } else if (itemAlignmentOffsetPercent == 100) {
                childStart -= paddingHigh;
            }
        }
        int itemLine = childStart + itemAlignmentOffset;
        if (itemAlignmentOffsetPercent != ITEM_ALIGN_OFFSET_PERCENT_DISABLED) {
            itemLine += (int) (childSize * itemAlignmentOffsetPercent / 100);
        }
        return itemLine - windowLine;
    }

    public int getSelectedPosition() {
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return NO_POSITION;
        }
        return Math.min(selectedPosition, adapter.getItemCount() - 1);
    }

    public void setSelectedPosition(int position) {
        setSelectedPosition(position, false);
    }

    public void setSelectedPositionSmooth(int position) {
        setSelectedPosition(position, true);
    }

    private void setSelectedPosition(int position, boolean smooth) {
        selectedPosition = position;
        View view = mLayoutManager.findViewByPosition(position);
        if (view != null && !isLayoutRequested()) {
            selectView(view, smooth);
        } else {
            pendingSelection = true;
            if (smooth) {
                smoothScrollToPosition(position);
            } else {
                scrollToPosition(position);
            }
        }
    }

    private void selectView(View view, boolean smooth) {
        if (hasFocus()) {
            view.requestFocus();
        }
        int delta = getAlignmentDelta(view);
        if (focusScrollStrategy == FOCUS_SCROLL_ALIGNED && delta != 0) {
            int dx = isHorizontal() ? delta : 0;
            int dy = isHorizontal() ? 0 : delta;
            if (smooth) {
                smoothScrollBy(dx, dy);
            } else {
                scrollBy(dx, dy);
            }
        }
        dispatchSelected();
    }

    void onLayoutCompleted() {
        final View view = mLayoutManager.findViewByPosition(getSelectedPosition());
        if (view == null) {
            return;
        }
        if (pendingSelection) {
            pendingSelection = false;
            post(new Runnable() {
                @Override
                public void run() {
                    View selected = mLayoutManager.findViewByPosition(getSelectedPosition());
                    if (selected != null) {
                        selectView(selected, false);
                    }
                }
            });
        } else {
            dispatchSelected();
        }
    }

    private void dispatchSelected() {
        int position = getSelectedPosition();
        View view = mLayoutManager.findViewByPosition(position);
        ViewHolder holder = view == null ? null : getChildViewHolder(view);
        if (position == notifiedPosition && holder == notifiedHolder) {
            return;
        }
        notifiedPosition = position;
        notifiedHolder = holder;
        for (int i = selectedListeners.size() - 1; i >= 0; i--) {
            OnChildViewHolderSelectedListener listener = selectedListeners.get(i);
            listener.onChildViewHolderSelected(this, holder, position, 0);
            listener.onChildViewHolderSelectedAndPositioned(this, holder, position, 0);
        }
    }

    public void setOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) {
        selectedListeners.clear();
        if (listener != null) {
            selectedListeners.add(listener);
        }
    }

    public void addOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) {
        selectedListeners.add(listener);
    }

    public void removeOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) {
        selectedListeners.remove(listener);
    }

    public void setOnUnhandledKeyListener(OnUnhandledKeyListener listener) {
        onUnhandledKeyListener = listener;
    }

    public OnUnhandledKeyListener getOnUnhandledKeyListener() {
        return onUnhandledKeyListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        return onUnhandledKeyListener != null && onUnhandledKeyListener.onUnhandledKey(event);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION) {
            selectedPosition = position;
            pendingSelection = false;
            dispatchSelected();
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View view = mLayoutManager.findViewByPosition(getSelectedPosition());
        if (view != null && view.getVisibility() == View.VISIBLE && view.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }
}
