/*
 * Adds a lazily created drop shadow to the focus item layout: the first focus change creates a
 * ShadowLayout and inserts it as the bottom child, sized from XML, from code or from the layout
 * itself. Every focus change then shows or hides that shadow. Settings are kept in fields, so
 * setters called before creation are applied when the shadow is built, and setters called after
 * creation go straight to it. A value of -1 marks an unset colour or size.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.ralrerix.ralrerix_base_view.shadow.ShadowLayout;

public class XBaseShadowItemLayout extends XBaseFocusItemLayout {

    private ShadowLayout shadowLayout;
    /**
     * -1 means unset; since -1 is also opaque white as an ARGB int, a white shadow colour is
     * treated as unset too.
     */
    private int shadowColor = -1;
    private boolean isShadowRect = true;
    private boolean isRoundRect = false;
    /**
     * When false, renderShadow neither creates nor toggles a shadow.
     */
    private boolean needShadowLayout = true;
    private int shadowWidth = -1;
    private int shadowHeight = -1;

    public XBaseShadowItemLayout(Context context) {
        super(context);
    }

    public XBaseShadowItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The code-only constructor skips this, so that path keeps rect shadows, the default
        // colour and sizes taken from the layout.
        initAttr(context, attrs);
    }

    public XBaseShadowItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XBaseItemLayout);
            isShadowRect = ta.getBoolean(R.styleable.XBaseItemLayout_xitem_shadow_is_rect, true);
            // Width and height are read with getInt, so they are plain numbers, not dimensions.
            shadowWidth = ta.getInt(R.styleable.XBaseItemLayout_xitem_shadow_width, -1);
            shadowHeight = ta.getInt(R.styleable.XBaseItemLayout_xitem_shadow_height, -1);
            shadowColor = ta.getColor(R.styleable.XBaseItemLayout_xitem_shadow_color, -1);
            isRoundRect = ta.getBoolean(R.styleable.XBaseItemLayout_xitem_shadow_is_round_rect,false);
            ta.recycle();
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    public void setNeedShadowLayout(boolean needShadowLayout) {
        this.needShadowLayout = needShadowLayout;
    }

    /**
     * Does nothing, not even store the sizes, until the shadow exists; values are used as given,
     * without the px2GonX conversion that addShadowLayout applies, and the margins are reset to 0.
     */
    public void updateShadowLayout(int shadowWidth, int shadowHeight) {
        if (null == shadowLayout) {
            return;
        }
        this.shadowWidth = shadowWidth;
        this.shadowHeight = shadowHeight;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shadowLayout.getLayoutParams();
        layoutParams.width = this.shadowWidth;
        layoutParams.height = this.shadowHeight;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;

        updateViewLayout(shadowLayout, layoutParams);
    }

    /**
     * Stored for later creation and, if the shadow already exists, pushed to it at once;
     * setRoundRect follows the same pattern.
     */
    public void setShadowRect(boolean shadowRect) {
        isShadowRect = shadowRect;
        if(null != shadowLayout){
            shadowLayout.setRect(isShadowRect);
        }
    }

    public void setRoundRect(boolean roundRect) {
        isRoundRect = roundRect;
        if(null!= shadowLayout){
            shadowLayout.setRoundRect(isRoundRect);
        }
    }

    public void addShadowLayout() {
        
        // Repeated calls are harmless: it returns early when a shadow exists or shadows are
        // disabled.
        if (null != shadowLayout || !needShadowLayout) {
            return;
        }

        shadowLayout = new ShadowLayout(getContext());
        shadowLayout.setRect(isShadowRect);
        shadowLayout.setRoundRect(isRoundRect);
        if (-1 != shadowColor) {
            shadowLayout.setShadowColor(shadowColor);
        }
        // An unset width takes the measured width, or getGonWidth while the layout still measures
        // 0; a set value goes through px2GonX, and the converted result overwrites the field.
        // Height follows the same rule, also using px2GonX.
        shadowWidth = -1 == shadowWidth ? (0 < getWidth() ? getWidth() : getGonWidth()) : ResUtil.px2GonX(shadowWidth);
        shadowHeight = -1 == shadowHeight ? (0 < getHeight() ? getHeight() : getGonHeight()) : ResUtil.px2GonX(shadowHeight);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(shadowWidth, shadowHeight);
        // Index 0 puts the shadow beneath all existing children, so it draws behind the item
        // content.
        addView(shadowLayout, 0, params);
    }


    @Override
    public void onPalaemonFocusListener(View view, boolean b) {
        super.onPalaemonFocusListener(view, b);
        renderShadow(b);
    }

    /**
     * Creates the shadow on first use; after setNeedShadowLayout(false) the shadow stays in
     * whatever state the last toggle left it.
     */
    void renderShadow(boolean toggle) {
        if(!needShadowLayout){
            return;
        }

        if (null == shadowLayout) {
            addShadowLayout();
        }

        shadowLayout.toggleShow(toggle);
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        if(-1 != this.shadowColor && null != shadowLayout){
            shadowLayout.setShadowColor(shadowColor);
        }
    }

    /**
     * Alpha and radius are not stored, so calls made before the shadow exists are lost.
     */
    public void setShadowAlpha(float alpha) {
        if (null == shadowLayout) {
            return;
        }
        shadowLayout.setShadowAlpha(alpha);
    }

    public void setShadowRadius(int radius) {
        if (null == shadowLayout) {
            return;
        }
        shadowLayout.setShadowRadius(radius);
    }

    /**
     * Takes effect only before the shadow is created, when addShadowLayout converts it with
     * px2GonX; after that, only updateShadowLayout changes the shadow's size.
     */
    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    public void setShadowHeight(int shadowHeight) {
        this.shadowHeight = shadowHeight;
    }
}
