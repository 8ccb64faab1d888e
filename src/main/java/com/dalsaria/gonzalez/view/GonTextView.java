package com.dalsaria.gonzalez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import com.dalsaria.gonzalez.core.IGonView;
import com.dalsaria.gonzalez.delegate.GonViewDelegate;
import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.gonzalez.R;
import com.dalsaria.gonzalez.core.IGonTextView;

/**
 * 描述：TextView whose gon size, margins and paddings (1920x1080 design units, attributes gon_*) are
 * scaled to the screen by GonScreenAdapter.
 */
public class GonTextView extends TextView implements IGonView, IGonTextView {

    private GonViewDelegate gonViewDelegate;

    public GonTextView(Context context) {
        super(context);
        init(context, null);
    }

    public GonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        gonViewDelegate = new GonViewDelegate(this);
        gonViewDelegate.initAttributes(context, attrs);
        initTextAttributes(context, attrs);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // the delegate writes the scaled gon values into the params now attached
        if (gonViewDelegate != null) {
            gonViewDelegate.setLayoutParams();
        }
    }

    private void initTextAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GonTextView);
        try {
            if (a.hasValue(R.styleable.GonTextView_gon_textSize)) {
                setGonTextSize(a.getInt(R.styleable.GonTextView_gon_textSize, 0));
            }
            if (a.hasValue(R.styleable.GonTextView_gon_maxWidth)) {
                setGonMaxWidth(a.getInt(R.styleable.GonTextView_gon_maxWidth, 0));
            }
            if (a.hasValue(R.styleable.GonTextView_gon_maxHeight)) {
                setGonMaxHeight(a.getInt(R.styleable.GonTextView_gon_maxHeight, 0));
            }
        } finally {
            a.recycle();
        }
    }

    @Override
    public void setGonTextSize(int textSize) {
        GonScreenAdapter.getInstance().scaleTextSize(this, textSize);
    }

    @Override
    public void setGonMaxWidth(int maxWidth) {
        setMaxWidth(GonScreenAdapter.getInstance().scaleX(maxWidth));
    }

    @Override
    public void setGonMaxHeight(int maxHeight) {
        setMaxHeight(GonScreenAdapter.getInstance().scaleY(maxHeight));
    }

    private void setGonDrawable(int side, Drawable drawable, int drawablePadding, int drawableWidth, int drawableHeight) {
        if (drawable != null) {
            drawable.setBounds(0, 0, GonScreenAdapter.getInstance().scaleX(drawableWidth), GonScreenAdapter.getInstance().scaleY(drawableHeight));
        }
        Drawable[] drawables = getCompoundDrawables();
        drawables[side] = drawable;
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        setCompoundDrawablePadding(side == 0 || side == 2 ? GonScreenAdapter.getInstance().scaleX(drawablePadding) : GonScreenAdapter.getInstance().scaleY(drawablePadding));
    }

    @Override
    public void setGonDrawableLeft(Drawable drawable, int drawablePadding, int drawableWidth, int drawableHeight) {
        setGonDrawable(0, drawable, drawablePadding, drawableWidth, drawableHeight);
    }

    @Override
    public void setGonDrawableTop(Drawable drawable, int drawablePadding, int drawableWidth, int drawableHeight) {
        setGonDrawable(1, drawable, drawablePadding, drawableWidth, drawableHeight);
    }

    @Override
    public void setGonDrawableRight(Drawable drawable, int drawablePadding, int drawableWidth, int drawableHeight) {
        setGonDrawable(2, drawable, drawablePadding, drawableWidth, drawableHeight);
    }

    @Override
    public void setGonDrawableBottom(Drawable drawable, int drawablePadding, int drawableWidth, int drawableHeight) {
        setGonDrawable(3, drawable, drawablePadding, drawableWidth, drawableHeight);
    }


    @Override
    public void setGonSize(int width, int height) {
        gonViewDelegate.setGonSize(width, height);
    }

    @Override
    public void setGonPadding(int padding) {
        gonViewDelegate.setGonPadding(padding);
    }

    @Override
    public void setGonPadding(int gonPaddingLeft, int gonPaddingTop, int gonPaddingRight, int gonPaddingBottom) {
        gonViewDelegate.setGonPadding(gonPaddingLeft, gonPaddingTop, gonPaddingRight, gonPaddingBottom);
    }

    @Override
    public int getGonPaddingLeft() {
        return gonViewDelegate.getGonPaddingLeft();
    }

    @Override
    public void setGonPaddingLeft(int gonPaddingLeft) {
        gonViewDelegate.setGonPaddingLeft(gonPaddingLeft);
    }

    @Override
    public int getGonMarginLeft() {
        return gonViewDelegate.getGonMarginLeft();
    }

    @Override
    public void setGonMarginLeft(int gonMarginLeft) {
        gonViewDelegate.setGonMarginLeft(gonMarginLeft);
    }

    @Override
    public int getGonPaddingTop() {
        return gonViewDelegate.getGonPaddingTop();
    }

    @Override
    public void setGonPaddingTop(int gonPaddingTop) {
        gonViewDelegate.setGonPaddingTop(gonPaddingTop);
    }

    @Override
    public int getGonMarginTop() {
        return gonViewDelegate.getGonMarginTop();
    }

    @Override
    public void setGonMarginTop(int gonMarginTop) {
        gonViewDelegate.setGonMarginTop(gonMarginTop);
    }

    @Override
    public int getGonPaddingRight() {
        return gonViewDelegate.getGonPaddingRight();
    }

    @Override
    public void setGonPaddingRight(int gonPaddingRight) {
        gonViewDelegate.setGonPaddingRight(gonPaddingRight);
    }

    @Override
    public int getGonMarginRight() {
        return gonViewDelegate.getGonMarginRight();
    }

    @Override
    public void setGonMarginRight(int gonMarginRight) {
        gonViewDelegate.setGonMarginRight(gonMarginRight);
    }

    @Override
    public int getGonPaddingBottom() {
        return gonViewDelegate.getGonPaddingBottom();
    }

    @Override
    public void setGonPaddingBottom(int gonPaddingBottom) {
        gonViewDelegate.setGonPaddingBottom(gonPaddingBottom);
    }

    @Override
    public int getGonMarginBottom() {
        return gonViewDelegate.getGonMarginBottom();
    }

    @Override
    public void setGonMarginBottom(int gonMarginBottom) {
        gonViewDelegate.setGonMarginBottom(gonMarginBottom);
    }

    @Override
    public int getGonWidth() {
        return gonViewDelegate.getGonWidth();
    }

    @Override
    public void setGonWidth(int gonWidth) {
        gonViewDelegate.setGonWidth(gonWidth);
    }

    @Override
    public int getGonHeight() {
        return gonViewDelegate.getGonHeight();
    }

    @Override
    public void setGonHeight(int gonHeight) {
        gonViewDelegate.setGonHeight(gonHeight);
    }

    @Override
    public void setGonMargin(int gonMargin) {
        gonViewDelegate.setGonMargin(gonMargin);
    }

    @Override
    public void setGonMargin(int gonMarginLeft, int gonMarginTop, int gonMarginRight, int gonMarginBottom) {
        gonViewDelegate.setGonMargin(gonMarginLeft, gonMarginTop, gonMarginRight, gonMarginBottom);
    }
}
