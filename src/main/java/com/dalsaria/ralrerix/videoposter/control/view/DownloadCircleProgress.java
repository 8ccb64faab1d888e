/*
 * Draws a download progress ring: a background circle in circleBgColor with an arc of the same
 * radius laid over it. The arc uses a two-color gradient shader when unfocused and a solid color
 * from the color_FFFFFF resource when focused. progress is a fraction of a full turn starting at
 * 12 o'clock, and setProgress and setHasFocused redraw at once.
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
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.palaemon.axis.Axis;

public class DownloadCircleProgress extends XView {
    private static final int DEFAULT_WIDTH = 6;
    private Paint bgPaint;

    private int circleWidth;//圆的宽度

    private int circleBgColor;//背景的颜色
    private Paint bubblePaint;//起泡的画笔
    private boolean hasFocused;
    private RectF rectF;
    private float progress;

    private LinearGradient linearGradient;

    public DownloadCircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DownloadCircleProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DownloadCircleProgress(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        Resources resources = getResources();
        circleWidth = Axis.scaleX(DEFAULT_WIDTH);
        circleBgColor = resources.getColor(R.color.alpha_eighty_percent_white_bg);
        //外圆的绘制
        rectF = new RectF();
        //画笔的建立
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        //背景圆环的画笔建立
        bgPaint.setColor(circleBgColor);
        // Stroke widths are set only here, so setCircleWidth later changes only the radius and arc
        // inset used in onDraw.
        bgPaint.setStrokeWidth(circleWidth);

        //圆弧的建立
        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        bubblePaint.setStyle(Paint.Style.STROKE);
        bubblePaint.setStrokeWidth(circleWidth);
        linearGradient = new LinearGradient(0, 0, 0, 0
                , resources.getColor(R.color.color_2FA0E3)
                , resources.getColor(R.color.color_1CC2C1)
                , Shader.TileMode.CLAMP);

        bubblePaint.setShader(linearGradient);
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
        // The color goes straight into bgPaint because onDraw never sets bgPaint's color.
        bgPaint.setColor(bgColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();//控件的宽度
        int viewHeight = getHeight();//控件的高度
        // Circle and arc share one radius. On a 100 px square view with circleWidth 6, the circle
        // radius is 50 - 6 = 44, and the arc rect runs from 6 to 94, also radius 44.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - circleWidth, bgPaint);//画圆,圆心x坐标,圆心y坐标,半径,定义好的画笔
        rectF.set(0 + circleWidth, 0 + circleWidth, viewWidth - circleWidth, viewHeight - circleWidth);

        if (!hasFocused) {
            // The shader is restored on each unfocused draw because the focused branch clears it,
            // and while a shader is set it supplies the arc's colors.
            bubblePaint.setShader(linearGradient);
            if (progress > 0) {
                canvas.drawArc(rectF, -90, 360 * progress, false, bubblePaint);//根据进度画圆弧
            }
        } else {
            // Clearing the shader lets the plain color take effect; the color is looked up again
            // on every focused draw.
            bubblePaint.setShader(null);
            bubblePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_FFFFFF));
            if (progress > 0) {
                canvas.drawArc(rectF, -90, 360 * progress, false, bubblePaint);//根据进度画圆弧
            }
        }


    }
}
