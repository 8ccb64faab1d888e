/*
 * Plain subclass of DBImageButton that adds no behavior. Its three constructors only pass their
 * arguments through, so it can stand in for the parent in code and layouts.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.palaemon.view.DBImageButton;

/**
 * 封装的ImageButton
 */
public class XImageButton extends DBImageButton {

    public XImageButton(Context context) {
        super(context);
    }

    public XImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
