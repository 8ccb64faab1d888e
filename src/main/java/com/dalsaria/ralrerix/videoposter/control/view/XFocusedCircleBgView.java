/*
 * Circular focus background that shows selection through opacity rather than color. It draws at 40
 * percent alpha when unselected and at full alpha when selected.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.ralrerix.videoposter.R;

public class XFocusedCircleBgView extends XView {

    public XFocusedCircleBgView(Context context) {
        super(context);
        initView();
    }

    public XFocusedCircleBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XFocusedCircleBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.circle_focused_bg);

        // Matches the unselected alpha used in setSelected, so a new view starts out looking
        // deselected.
        setAlpha(0.4f);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setAlpha(selected ? 1f : 0.4f);
    }
}
