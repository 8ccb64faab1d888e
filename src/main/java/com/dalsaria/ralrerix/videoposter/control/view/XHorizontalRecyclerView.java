package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;

/**
 * 横向滚动列表
 */
public class XHorizontalRecyclerView extends DBHorizontalRecyclerView {

    public XHorizontalRecyclerView(Context context) {
        super(context);
        init();
    }

    public XHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Items drawn beyond their bounds (a focused item scaled up) stay visible.
        setClipChildren(false);
        setClipToPadding(false);
        setItemAnimator(null);
    }
}
