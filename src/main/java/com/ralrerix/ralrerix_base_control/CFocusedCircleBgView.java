/*
 * Circular focus view whose look comes entirely from drawable resources. A new view shows
 * circle_unfocused_bg, and setSelected switches between circle_focused_bg and circle_unfocused_bg.
 */
package com.ralrerix.ralrerix_base_control;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.ralrerix_base_control.R;
import com.dalsaria.palaemon.view.DBView;

/**
 * 圆形的焦点View
 */

public class CFocusedCircleBgView extends DBView{

    public CFocusedCircleBgView(Context context) {
        super(context);
        initView();
    }

    public CFocusedCircleBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CFocusedCircleBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor ends here, so a new view starts in the unselected look before any
     * setSelected call.
     */
    private void initView() {
        setBackgroundResource(R.drawable.circle_unfocused_bg);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            setBackgroundResource(R.drawable.circle_focused_bg);
        }else{
            setBackgroundResource(R.drawable.circle_unfocused_bg);
        }
    }

}
