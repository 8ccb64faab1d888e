package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dalsaria.palaemon.layout.DBRelativeLayout;

/**
 * 相对布局
 */
public class XRelativeLayout extends DBRelativeLayout {

    public XRelativeLayout(Context context) {
        super(context);
    }

    public XRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout's children into this layout.
     */
    public void mergeView(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }
}
