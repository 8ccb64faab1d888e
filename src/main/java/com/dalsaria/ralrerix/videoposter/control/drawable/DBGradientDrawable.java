/*
 * Fills a rounded rectangle across its bounds, either with one solid color or with a diagonal
 * linear gradient between two colors. onBoundsChange records the size and builds the gradient, and
 * draw paints nothing until a non-empty bounds has been seen, so bounds must be set before a draw
 * has any effect.
 */
package com.dalsaria.ralrerix.videoposter.control.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class DBGradientDrawable extends Drawable {
    int startColor;
    int endColor;
    float radius;
    boolean isGradient;


    public DBGradientDrawable(@ColorInt int color, float radius) {
        this(color, color, radius);
    }


    /**
     * @param startColor 起始颜色
     * @param endColor   结束颜色
     * @param radius     矩形的圆角
     */
    public DBGradientDrawable(@ColorInt int startColor, @ColorInt int endColor, float radius) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.radius = radius;
        // Equal colors, which the one-color constructor always passes, leave the shader off, so
        // drawSafe fills with startColor alone.
        this.isGradient = startColor != endColor;
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);//防抖动
        paint.setAntiAlias(true);//抗锯齿
    }


    Paint paint;
    LinearGradient gradient;
    Rect bounds;
    int width;
    int height;


    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        width = bounds.width();
        height = bounds.height();
        // Empty bounds are ignored and any earlier bounds and gradient are kept. With 200x100
        // bounds the gradient runs from (0,0) to (200,100), top-left to bottom-right.
        if (width > 0 && height > 0) {
            this.bounds = bounds;
            gradient = new LinearGradient(0, 0, width, height, startColor, endColor, Shader.TileMode.CLAMP);
            invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Stays null until onBoundsChange has seen a positive width and height.
        if (bounds == null) {
            return;
        }
        drawSafe(canvas);
    }

    protected void drawSafe(@NonNull Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(startColor);
        if (isGradient) {
            paint.setShader(gradient);
        }
        canvas.drawRoundRect(getDrawArea(), radius, radius, paint);
    }

    /**
     * Protected so a subclass can draw into a different area. A new RectF is built on every draw.
     */
    protected RectF getDrawArea() {
        return new RectF(bounds);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

}
