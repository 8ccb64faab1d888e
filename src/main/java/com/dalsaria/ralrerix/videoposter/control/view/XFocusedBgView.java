/*
 * Background view that shows selection through its color. It starts as semi-transparent white,
 * switches to opaque white while selected, and goes back when deselected.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.shape.ShapeHelper;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;

public class XFocusedBgView extends XView {

    public XFocusedBgView(Context context) {
        super(context);
        initView();
    }

    public XFocusedBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XFocusedBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this after super, so the clipping and the starting color apply
     * however the view is created or inflated.
     */
    private void initView() {
        ShapeHelper.clipView(this);
        //设置半透明的白色
        setBackgroundColor(ResUtil.getColor(R.color.color_FFFFFF_a40));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        //选中时为白色，否则为半透明的白色
        setBackgroundColor(ResUtil.getColor(selected ? R.color.color_FFFFFF : R.color.color_FFFFFF_a40));
    }
}
