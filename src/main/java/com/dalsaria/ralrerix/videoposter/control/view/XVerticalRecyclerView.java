/*
 * A vertical list that lets its children draw past its bounds and padding, and turns off item
 * animations. Two helpers set how the focused item is aligned in the window.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;

/**
 * 纵向滚动列表
 */
public class XVerticalRecyclerView extends DBVerticalRecyclerView {

    public XVerticalRecyclerView(Context context) {
        super(context);
        init();
    }

    public XVerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XVerticalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setClipChildren(false);
        setClipToPadding(false);
        setItemAnimator(null);
    }

    /**
     * 设置内容对齐方式
     */
    public void setAlignment(int factor) {
        // Fixed-offset alignment: the item offset is 0, the window offset is factor, and both
        // percent values are set to -1.
        setItemAlignmentOffset(0);
        setItemAlignmentOffsetPercent(-1f);
        setItemAlignmentOffsetWithPadding(true);
        setWindowAlignmentOffset(factor);
        setWindowAlignmentOffsetPercent(-1f);
        setWindowAlignment(0);
    }

    public void setAlignmentMiddle() {
        // Middle alignment sets both percents to 50 and leaves the fixed offsets as they were.
        setItemAlignmentOffsetPercent(50f);
        setWindowAlignmentOffsetPercent(50f);
        setWindowAlignment(0);
    }
}
