package com.ralrerix.ralrerix_base_view.base;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.palaemon.view.DBImageView;

/**
 * The base image view of the app: a focusable image view with gon (1920x1080) sizes.
 */
public class BImageView extends DBImageView {

    public BImageView(Context context) {
        super(context);
    }

    public BImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
