package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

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

    /**
     * The pages change only through the menu: a key that finds nothing further in the page leaves
     * the focus where it is instead of turning the page.
     */
    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }
}
