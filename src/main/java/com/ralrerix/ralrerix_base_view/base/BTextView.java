package com.ralrerix.ralrerix_base_view.base;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.palaemon.view.DBTextView;

/**
 * The base text view of the app: a focusable text view with gon (1920x1080) sizes.
 */
public class BTextView extends DBTextView {

    public BTextView(Context context) {
        super(context);
    }

    public BTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
