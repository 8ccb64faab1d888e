package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.palaemon.layout.DBViewPager;

public class XViewPager extends DBViewPager {


    /**
     * Only the code and XML-attribute constructors exist; there is no defStyleAttr variant.
     */
    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
