/*
 * A plain progress bar that stretches a background drawable and a front drawable over the whole
 * view and shows the front one only up to the current fraction by clipping. Drawable ids come from
 * the two-id constructor or default to bundled shapes, and the setters can swap the drawables
 * later. Nothing is drawn while max is 0.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dalsaria.ralrerix.videoposter.R;

/**
 * Des：进度条控件 圆角矩形 前底进度条
 *
 */
public class RoundDrawableProgressBar extends XView {
    private Drawable backgroundDrawable;
    private Drawable frontDrawable;


    private int backgroundRes = -1;
    private int frontRes = -1;

    private long current = 0;
    private long max = 0;

    private Rect rect;

    public RoundDrawableProgressBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * Passing -1 for either id keeps the bundled default for it.
     */
    public RoundDrawableProgressBar(Context context, int resBack, int resFront) {
        super(context);
        this.backgroundRes = resBack;
        this.frontRes = resFront;
        init(context);
    }

    public RoundDrawableProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundDrawableProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        if (-1 == backgroundRes) backgroundRes = R.drawable.shape_progress_back;

        if (-1 == frontRes) frontRes = R.drawable.shape_progress_front;

        Resources res = context.getResources();

        backgroundDrawable = res.getDrawable(backgroundRes);

        frontDrawable = res.getDrawable(frontRes);

        rect = new Rect();

    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // The ids are never -1 after init; the max check guards the division below.
        if (-1 == backgroundRes || -1 == frontRes || 0 == max) return;

        int w = getWidth();

        int h = getHeight();

        rect.left = 0;

        rect.top = 0;

        rect.right = w;

        rect.bottom = h;

        backgroundDrawable.setBounds(rect);

        backgroundDrawable.draw(canvas);

        // The front bounds cover the whole view, so clipping cuts the drawable without squeezing
        // its shape.
        frontDrawable.setBounds(rect);

        // current is clamped again because setMax can lower max after setCurrent.
        current = current > max ? max : current;

        canvas.save();

        // This uses long integer arithmetic: width 400, current 30 and max 120 give a clip right
        // of 12000 / 120 = 100.
        canvas.clipRect(0, 0, getWidth() * current / max, getHeight(), Region.Op.INTERSECT);

        frontDrawable.draw(canvas);

        canvas.restore();

    }

    /**
     * 设置最大长度
     */
    public void setMax(long max) {
        this.max = max;
    }

    /**
     * 设置当前
     */
    public void setCurrent(long current) {

        // current is clamped against the max set so far, so max must be set first. While max is 0,
        // any positive value becomes 0.
        this.current = current > max ? max : current;

        invalidate();

    }

    /**
     * 获取当前进度
     */
    public long getCurrent() {
        return current;
    }

    /**
     * 获取最大进度
     */
    public long getMax() {
        return max;
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {

        // This replaces the bar's background drawable instead of the view background, without a
        // redraw.
        backgroundDrawable = drawable;

    }


    @SuppressLint("NewApi")
    @Override
    public void setBackground(Drawable drawable) {
        backgroundDrawable = drawable;
    }

    public void setFrontDrawable(Drawable rect) {

        frontDrawable = rect;

    }
}
