package com.dalsaria.gonzalez.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.dalsaria.gonzalez.core.IGonView;
import com.dalsaria.gonzalez.delegate.GonViewDelegate;

/**
 * 描述：RelativeLayout whose gon size, margins and paddings (1920x1080 design units, attributes gon_*) are
 * scaled to the screen by GonScreenAdapter.
 */
public class GonRelativeLayout extends RelativeLayout implements IGonView {

    private GonViewDelegate gonViewDelegate;

    public GonRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public GonRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GonRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        gonViewDelegate = new GonViewDelegate(this);
        gonViewDelegate.initAttributes(context, attrs);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // the delegate writes the scaled gon values into the params now attached
        if (gonViewDelegate != null) {
            gonViewDelegate.setLayoutParams();
        }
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
