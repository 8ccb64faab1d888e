/*
 * A background view with no behaviour of its own beyond XView; its constructors pass through to
 * XView, and the one- and two-argument ones also call initView.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * @desc: 波浪背景
 */

public class XRippleBgView extends XView {

    public XRippleBgView(Context context) {
        super(context);
        initView();
    }

    public XRippleBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XRippleBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Has no body, so each constructor ends in the same state.
     */
    private void initView() {
    }
}
