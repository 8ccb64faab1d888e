/*
 * Relative layout container that lets the parent lay out every child, then moves the second child
 * (index 1) down by the value ResUtil.px2GonY returns for range. That child stays as wide and tall
 * as the container, and all other children keep the parent's layout.
 */
package com.dalsaria.ralrerix.videoposter.control.view.ext.animationlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.control.view.XRelativeLayout;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;

/**
 * 动画过渡容器.
 */

public class AnimationLayout extends XRelativeLayout {

    /**
     * Only stored by setRange, with no layout request, so a new value shows on the next layout
     * pass.
     */
    private int range = 0;

    public AnimationLayout(Context context) {
        super(context);
    }

    public AnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 1; i < count; i++) {
            View child = getChildAt(i);
            if (i == 1) {
                int top = ResUtil.px2GonY(range);
                // Coordinates are relative to this container: a 1920 by 1080 container with an
                // offset of 100 puts the child at 0,100 to 1920,1180, reaching past the bottom
                // edge.
                child.layout(0, top, r - l, top + b - t);
                b = b + ResUtil.px2GonY(range);
            }
        }
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }
}
