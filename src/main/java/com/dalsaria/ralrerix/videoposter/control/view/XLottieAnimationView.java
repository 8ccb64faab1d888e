/*
 * Lottie animation view that also accepts Gon sizing, padding and margin calls by implementing
 * IGonView and forwarding each one to a GonViewDelegate bound to this view. The delegate is the
 * only state added here. Every Gon getter returns its value and every Gon setter goes straight to
 * it. Layout-param changes are passed on as well, after the parent class has stored them.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.dalsaria.gonzalez.core.IGonView;
import com.dalsaria.gonzalez.delegate.GonViewDelegate;

public class XLottieAnimationView extends LottieAnimationView implements IGonView {

    /**
     * Created in every constructor after super returns. The constructors that take an attribute
     * set then read XML attributes into it.
     */
    private GonViewDelegate delegate;

    public XLottieAnimationView(Context context) {
        super(context);
        // This constructor has no attribute set, so initAttributes is skipped and no XML
        // attributes are read.
        init();
    }

    public XLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Must follow init, because delegate is null until init assigns it.
        delegate.initAttributes(context,attrs);
    }

    public XLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        delegate.initAttributes(context,attrs);
    }

    private void init() {
        delegate = new GonViewDelegate(this);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // super stores the new params first, so the delegate scales the params now attached.
        super.setLayoutParams(params);
        delegate.setLayoutParams();
    }

    /**
     * Both dimensions go to the delegate in one call, and nothing is stored on this view itself.
     */
    @Override
    public void setGonSize(int width, int height) {
        delegate.setGonSize(width, height);
    }

    /**
     * Single-value padding form. The four-value overload below takes left, top, right and bottom.
     */
    @Override
    public void setGonPadding(int padding) {
        delegate.setGonPadding(padding);
    }

    @Override
    public void setGonPadding(int gonPaddingLeft, int gonPaddingTop, int gonPaddingRight, int gonPaddingBottom) {
        delegate.setGonPadding(gonPaddingLeft, gonPaddingTop, gonPaddingRight, gonPaddingBottom);
    }

    /**
     * This getter and the others like it read from the delegate, so they report whatever the
     * delegate currently holds.
     */
    @Override
    public int getGonPaddingTop() {
        return delegate.getGonPaddingTop();
    }

    @Override
    public void setGonPaddingTop(int gonPaddingTop) {
        delegate.setGonPaddingTop(gonPaddingTop);
    }

    @Override
    public int getGonMarginBottom() {
        return delegate.getGonMarginBottom();
    }

    @Override
    public void setGonMarginBottom(int gonMarginBottom) {
        delegate.setGonMarginBottom(gonMarginBottom);
    }

    @Override
    public int getGonWidth() {
        return delegate.getGonWidth();
    }

    @Override
    public void setGonWidth(int gonWidth) {
        delegate.setGonWidth(gonWidth);
    }

    @Override
    public int getGonHeight() {
        return delegate.getGonHeight();
    }

    @Override
    public void setGonHeight(int gonHeight) {
        delegate.setGonHeight(gonHeight);
    }

    @Override
    public int getGonPaddingLeft() {
        return delegate.getGonPaddingLeft();
    }

    @Override
    public void setGonPaddingLeft(int gonPaddingLeft) {
        delegate.setGonPaddingLeft(gonPaddingLeft);
    }

    @Override
    public int getGonPaddingRight() {
        return delegate.getGonPaddingRight();
    }

    @Override
    public void setGonPaddingRight(int gonPaddingRight) {
        delegate.setGonPaddingRight(gonPaddingRight);
    }

    @Override
    public int getGonPaddingBottom() {
        return delegate.getGonPaddingBottom();
    }

    @Override
    public void setGonPaddingBottom(int gonPaddingBottom) {
        delegate.setGonPaddingBottom(gonPaddingBottom);
    }

    @Override
    public int getGonMarginLeft() {
        return delegate.getGonMarginLeft();
    }

    @Override
    public void setGonMarginLeft(int gonMarginLeft) {
        delegate.setGonMarginLeft(gonMarginLeft);
    }

    @Override
    public int getGonMarginTop() {
        return delegate.getGonMarginTop();
    }

    @Override
    public void setGonMarginTop(int gonMarginTop) {
        delegate.setGonMarginTop(gonMarginTop);
    }

    @Override
    public int getGonMarginRight() {
        return delegate.getGonMarginRight();
    }

    @Override
    public void setGonMarginRight(int gonMarginRight) {
        delegate.setGonMarginRight(gonMarginRight);
    }

    /**
     * The single value is passed to the delegate unchanged, and the delegate decides how it is
     * applied.
     */
    @Override
    public void setGonMargin(int gonMarginTB) {
        delegate.setGonMargin(gonMarginTB);
    }

    /**
     * Four-value form in left, top, right, bottom order, matching the delegate's parameter order.
     */
    @Override
    public void setGonMargin(int gonMarginLeft, int gonMarginTop, int gonMarginRight, int gonMarginBottom) {
        delegate.setGonMargin(gonMarginLeft, gonMarginTop, gonMarginRight, gonMarginBottom);
    }
}
