/*
 * Background view for a focus frame. It clips itself to rounded corners on newer platform versions
 * and changes its fill color with the selected state. initView sets the starting color once, and
 * setSelected switches between white and that same color.
 */
package com.ralrerix.ralrerix_base_control;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;

import com.dalsaria.ralrerix_base_control.R;
import com.dalsaria.palaemon.leanback.RoundedRectHelperApi21;
import com.dalsaria.palaemon.view.DBView;

/**
 * 焦点框的背景控件
 */

public class CFocusedBgView extends DBView {

    public CFocusedBgView(Context context) {
        super(context);
        initView();
    }

    public CFocusedBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CFocusedBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // KITKAT_WATCH is API 20, so the rounded clip applies only from API 21, the level the
        // helper is built for. The corner radius comes from the item_corner_radius dimension
        // resource.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            RoundedRectHelperApi21.setClipToRoundedOutline(this, true,
                    getResources().getDimensionPixelSize(R.dimen.item_corner_radius));
        }
        setBackgroundColor(Color.parseColor("#66FFFFFF"));
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            setBackgroundColor(Color.WHITE);
        }else{
            // This is the same color string initView sets, so deselecting returns the view to its
            // starting look.
            setBackgroundColor(Color.parseColor("#66FFFFFF"));
        }
    }
}
