package com.dalsaria.update.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat progress bar with round ends: grey track, blue part done.
 */
public class RoundDrawableProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private long max = 100;
    private long current;

    public RoundDrawableProgressBar(Context context) {
        this(context, null);
    }

    public RoundDrawableProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setColor(Color.parseColor("#2FA0E3"));
    }

    public void setMax(long max) {
        this.max = max <= 0 ? 1 : max;
        invalidate();
    }

    public void setCurrent(long current) {
        this.current = Math.max(0, Math.min(current, max));
        invalidate();
    }

    public long getCurrent() {
        return current;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float r = h / 2f;
        rect.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(rect, r, r, trackPaint);
        rect.right = getWidth() * (float) current / max;
        if (rect.right > 0) {
            canvas.drawRoundRect(rect, r, r, progressPaint);
        }
    }
}
