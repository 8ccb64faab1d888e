/*
 * Draws a circular progress ring whose look depends on focus. Unfocused, it draws a solid ring
 * plus a thin arc in the same color around the view's edge; focused, it draws a gradient ring with
 * a wider arc over it. progress is a fraction of a full turn, setProgress and setHasFocused
 * trigger a redraw, and the width and color setters take effect only at the next redraw.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.palaemon.axis.Axis;

public class CircleProgressBarView extends XView {
    private Paint bgPaint;

    private int circleWidth;//圆的宽度

    private int circleBgColor;//背景的颜色
    private Paint bubblePaint;//起泡的画笔
    private boolean hasFocused;

    private int focusedProgressWidth;
    private int unFocusedProgressWidth;

    private RectF rectF;
    private float progress;

    public CircleProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleProgressBarView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        Resources resources = getResources();
        circleWidth = Axis.scaleX(3);
        unFocusedProgressWidth = Axis.scaleX(4);
        focusedProgressWidth = Axis.scaleX(6);
        circleBgColor = resources.getColor(R.color.alpha_eighty_percent_white_bg);
        //外圆的绘制
        rectF = new RectF();
        //画笔的建立
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);


        //圆弧的建立
        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        bubblePaint.setStyle(Paint.Style.STROKE);
        Shader mShader = new LinearGradient(0, 0, 0, 0
                , resources.getColor(R.color.color_2FA0E3)
                , resources.getColor(R.color.color_1CC2C1)
                , Shader.TileMode.CLAMP);

        bubblePaint.setShader(mShader);
    }

    public void setHasFocused(boolean hasFosucs) {
        this.hasFocused = hasFosucs;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setCircleWidth(int circleWidth) {
        this.circleWidth = circleWidth;
    }

    public void setCircleBgColor(@ColorInt int bgColor) {
        this.circleBgColor = bgColor;
    }

    public void setFocusedProgressWidth(int focusedProgressWidth) {
        this.focusedProgressWidth = focusedProgressWidth;
    }

    public void setUnFocusedProgressWidth(int unFocusedProgressWidth) {
        this.unFocusedProgressWidth = unFocusedProgressWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();//控件的宽度
        int viewHeight = getHeight();//控件的高度

        if (!hasFocused) {
            //非聚焦背景
            bgPaint.setColor(circleBgColor);
            bgPaint.setStrokeWidth(circleWidth);
            // With a 100 px wide view, circleWidth 3 and unFocusedProgressWidth 4, the ring radius
            // is 50 - 4 - 3 = 43. The radius comes from the width alone, so a view taller than it
            // is wide still gets a width-based ring.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - unFocusedProgressWidth - circleWidth, bgPaint);//画圆,圆心x坐标,圆心y坐标,半径,定义好的画笔
            //弧形的建立
            if (progress > 0) {
                bgPaint.setStrokeWidth(unFocusedProgressWidth);
                // The unfocused arc uses the whole view as its bounds, so its path runs along the
                // view's edge, 7 px outside the 43 px ring in the 100 px example.
                rectF.set(0, 0, 0 + viewWidth, 0 + viewHeight);//弧形的外接矩形
                // Sweeps clockwise from 12 o'clock; progress 0.25 gives a 90 degree arc ending at
                // 3 o'clock.
                canvas.drawArc(rectF, -90, 360 * progress, false, bgPaint);//根据进度画圆弧
            }
        } else {
            bubblePaint.setStrokeWidth(circleWidth);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - unFocusedProgressWidth - circleWidth, bubblePaint);//画圆,圆心x坐标,圆心y坐标,半径,定义好的画笔
            if (progress > 0) {
                bubblePaint.setStrokeWidth(focusedProgressWidth);
                // The focused arc is inset by unFocusedProgressWidth plus circleWidth on each
                // side, which gives the same 43 px radius as the ring in the example, so the wider
                // stroke sits on top of the ring.
                rectF.set(0 + unFocusedProgressWidth + circleWidth, 0 + unFocusedProgressWidth + circleWidth, viewWidth - unFocusedProgressWidth - circleWidth, viewHeight - unFocusedProgressWidth - circleWidth);//弧形的外接矩形
                canvas.drawArc(rectF, -90, 360 * progress, false, bubblePaint);//根据进度画圆弧
            }
        }

    }
}
