package com.dalsaria.gonzalez.delegate;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.gonzalez.R;
import com.dalsaria.gonzalez.core.IGonView;

/**
 * 描述：Holds a view's gon (design-unit) size, margins and paddings and writes them, scaled, into
 * the view's padding and layout params: into the first layout params the view gets (from the
 * layout or addView) and again on every setGon* call. Layout params that a caller sets later (an
 * animated size, a computed width) are left as the caller gave them. Values that were never set
 * leave the view's own ones alone; MATCH_PARENT and WRAP_CONTENT pass through unscaled.
 */
public class GonViewDelegate implements IGonView {

    public static final int UNSET = Integer.MIN_VALUE;

    private final View view;
    private boolean layoutParamsApplied;
    private boolean reapply;

    private int gonWidth = UNSET;
    private int gonHeight = UNSET;
    private int gonMarginLeft = UNSET;
    private int gonMarginTop = UNSET;
    private int gonMarginRight = UNSET;
    private int gonMarginBottom = UNSET;
    private int gonPaddingLeft = UNSET;
    private int gonPaddingTop = UNSET;
    private int gonPaddingRight = UNSET;
    private int gonPaddingBottom = UNSET;

    public GonViewDelegate(View view) {
        this.view = view;
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GonView);
        try {
            gonWidth = a.getInt(R.styleable.GonView_gon_layout_width, UNSET);
            gonHeight = a.getInt(R.styleable.GonView_gon_layout_height, UNSET);
            int margin = a.getInt(R.styleable.GonView_gon_layout_margin, UNSET);
            gonMarginLeft = a.getInt(R.styleable.GonView_gon_layout_marginLeft, margin);
            gonMarginTop = a.getInt(R.styleable.GonView_gon_layout_marginTop, margin);
            gonMarginRight = a.getInt(R.styleable.GonView_gon_layout_marginRight, margin);
            gonMarginBottom = a.getInt(R.styleable.GonView_gon_layout_marginBottom, margin);
            int padding = a.getInt(R.styleable.GonView_gon_padding, UNSET);
            gonPaddingLeft = a.getInt(R.styleable.GonView_gon_paddingLeft, padding);
            gonPaddingTop = a.getInt(R.styleable.GonView_gon_paddingTop, padding);
            gonPaddingRight = a.getInt(R.styleable.GonView_gon_paddingRight, padding);
            gonPaddingBottom = a.getInt(R.styleable.GonView_gon_paddingBottom, padding);
        } finally {
            a.recycle();
        }
        applyPadding();
    }

    /**
     * Call after the view's new layout params are stored: the gon size and margins are written
     * into the view's first params, and into any params while a setGon* call re-applies them.
     */
    public void setLayoutParams() {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || (layoutParamsApplied && !reapply)) {
            return;
        }
        layoutParamsApplied = true;
        GonScreenAdapter adapter = GonScreenAdapter.getInstance();
        if (gonWidth != UNSET) {
            params.width = gonWidth < 0 ? gonWidth : adapter.scaleX(gonWidth);
        }
        if (gonHeight != UNSET) {
            params.height = gonHeight < 0 ? gonHeight : adapter.scaleY(gonHeight);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
            if (gonMarginLeft != UNSET) {
                mp.leftMargin = adapter.scaleX(gonMarginLeft);
            }
            if (gonMarginTop != UNSET) {
                mp.topMargin = adapter.scaleY(gonMarginTop);
            }
            if (gonMarginRight != UNSET) {
                mp.rightMargin = adapter.scaleX(gonMarginRight);
            }
            if (gonMarginBottom != UNSET) {
                mp.bottomMargin = adapter.scaleY(gonMarginBottom);
            }
        }
    }

    private void applyLayoutParams() {
        if (view.getLayoutParams() != null) {
            // setLayoutParams of a gon view calls back into setLayoutParams() above
            reapply = true;
            try {
                view.setLayoutParams(view.getLayoutParams());
            } finally {
                reapply = false;
            }
        }
    }

    private void applyPadding() {
        if (gonPaddingLeft == UNSET && gonPaddingTop == UNSET && gonPaddingRight == UNSET && gonPaddingBottom == UNSET) {
            return;
        }
        GonScreenAdapter adapter = GonScreenAdapter.getInstance();
        view.setPadding(gonPaddingLeft == UNSET ? view.getPaddingLeft() : adapter.scaleX(gonPaddingLeft),
                gonPaddingTop == UNSET ? view.getPaddingTop() : adapter.scaleY(gonPaddingTop),
                gonPaddingRight == UNSET ? view.getPaddingRight() : adapter.scaleX(gonPaddingRight),
                gonPaddingBottom == UNSET ? view.getPaddingBottom() : adapter.scaleY(gonPaddingBottom));
    }

    private static int value(int gonValue) {
        return gonValue == UNSET ? 0 : gonValue;
    }

    @Override
    public void setGonSize(int width, int height) {
        gonWidth = width;
        gonHeight = height;
        applyLayoutParams();
    }

    @Override
    public void setGonPadding(int padding) {
        setGonPadding(padding, padding, padding, padding);
    }

    @Override
    public void setGonPadding(int gonPaddingLeft, int gonPaddingTop, int gonPaddingRight, int gonPaddingBottom) {
        this.gonPaddingLeft = gonPaddingLeft;
        this.gonPaddingTop = gonPaddingTop;
        this.gonPaddingRight = gonPaddingRight;
        this.gonPaddingBottom = gonPaddingBottom;
        applyPadding();
    }

    @Override
    public int getGonPaddingTop() {
        return value(gonPaddingTop);
    }

    @Override
    public void setGonPaddingTop(int gonPaddingTop) {
        this.gonPaddingTop = gonPaddingTop;
        applyPadding();
    }

    @Override
    public int getGonMarginBottom() {
        return value(gonMarginBottom);
    }

    @Override
    public void setGonMarginBottom(int gonMarginBottom) {
        this.gonMarginBottom = gonMarginBottom;
        applyLayoutParams();
    }

    @Override
    public int getGonWidth() {
        return value(gonWidth);
    }

    @Override
    public void setGonWidth(int gonWidth) {
        this.gonWidth = gonWidth;
        applyLayoutParams();
    }

    @Override
    public int getGonHeight() {
        return value(gonHeight);
    }

    @Override
    public void setGonHeight(int gonHeight) {
        this.gonHeight = gonHeight;
        applyLayoutParams();
    }

    @Override
    public int getGonPaddingLeft() {
        return value(gonPaddingLeft);
    }

    @Override
    public void setGonPaddingLeft(int gonPaddingLeft) {
        this.gonPaddingLeft = gonPaddingLeft;
        applyPadding();
    }

    @Override
    public int getGonPaddingRight() {
        return value(gonPaddingRight);
    }

    @Override
    public void setGonPaddingRight(int gonPaddingRight) {
        this.gonPaddingRight = gonPaddingRight;
        applyPadding();
    }

    @Override
    public int getGonPaddingBottom() {
        return value(gonPaddingBottom);
    }

    @Override
    public void setGonPaddingBottom(int gonPaddingBottom) {
        this.gonPaddingBottom = gonPaddingBottom;
        applyPadding();
    }

    @Override
    public int getGonMarginLeft() {
        return value(gonMarginLeft);
    }

    @Override
    public void setGonMarginLeft(int gonMarginLeft) {
        this.gonMarginLeft = gonMarginLeft;
        applyLayoutParams();
    }

    @Override
    public int getGonMarginTop() {
        return value(gonMarginTop);
    }

    @Override
    public void setGonMarginTop(int gonMarginTop) {
        this.gonMarginTop = gonMarginTop;
        applyLayoutParams();
    }

    @Override
    public int getGonMarginRight() {
        return value(gonMarginRight);
    }

    @Override
    public void setGonMarginRight(int gonMarginRight) {
        this.gonMarginRight = gonMarginRight;
        applyLayoutParams();
    }

    @Override
    public void setGonMargin(int gonMargin) {
        setGonMargin(gonMargin, gonMargin, gonMargin, gonMargin);
    }

    @Override
    public void setGonMargin(int gonMarginLeft, int gonMarginTop, int gonMarginRight, int gonMarginBottom) {
        this.gonMarginLeft = gonMarginLeft;
        this.gonMarginTop = gonMarginTop;
        this.gonMarginRight = gonMarginRight;
        this.gonMarginBottom = gonMarginBottom;
        applyLayoutParams();
    }
}
