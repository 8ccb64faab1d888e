/*
 * Draws a horizontal progress bar entirely in onDraw. It paints a rounded left end, a gradient
 * segment up to the thumb, a translucent remainder ending in a half-disc right end, and a ring
 * thumb placed by progress/max. setProgress clamps the value into 0..max and requests a redraw,
 * while setMax only stores the bound. The gradient shader is created lazily on the first draw from
 * the width measured at that moment.
 */
package com.dalsaria.leradplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;

import com.dalsaria.palaemon.view.DBView;

/**
 * 拖动条
 */
public class RalrerixSeekbar extends DBView {

    /**
     * Fills the left end and the played segment; its red color is overridden by the gradient
     * shader attached on the first draw.
     */
    private Paint paintProgress;
    private Paint paintProgressBackground;
    private Paint paintThumb;

    /*最大*/
    private long max = 100;
    /*进度*/
    private long progress = 0;
    /**
     * Built once from the width seen at the first onDraw and never rebuilt, so a later width
     * change keeps the old gradient span.
     */
    private LinearGradient linearGradient;


    public RalrerixSeekbar(Context context) {
        super(context);
        init();
    }


    public RalrerixSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RalrerixSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paintProgress = new Paint();
        paintProgress.setStyle(Paint.Style.FILL);
        paintProgress.setColor(Color.RED);
        paintProgress.setAntiAlias(true);

        paintProgressBackground = new Paint();
        paintProgressBackground.setStyle(Paint.Style.FILL);
        // Alpha 102 of 255 makes the unplayed track and right end white at 40% opacity.
        paintProgressBackground.setARGB(102, 255, 255, 255);
        paintProgressBackground.setAntiAlias(true);

        paintThumb = new Paint();
        // Stroke style makes the thumb a ring; its stroke width is set from the view height on
        // each draw.
        paintThumb.setStyle(Paint.Style.STROKE);
        paintThumb.setARGB(255, 29, 210, 209);
        paintThumb.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        int viewWith = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        if (linearGradient == null) {
            linearGradient = new LinearGradient(0, 0, viewWith, 0,
                    new int[]{0xFF2FA0E3, 0xFF1CC2C1},
                    null, Shader.TileMode.REPEAT);
            paintProgress.setShader(linearGradient);
        }

        // Travel is width minus height, so the ring stays inside the view. Width 400, height 40
        // and progress 25 of 100 give 0.25 * 360 = 90, so the thumb center sits at 90 + 20 = 110.
        // The division is float, so a max of 0 yields an infinite or NaN offset rather than an
        // exception.
        float progressPadding = 1.0F * progress / max * (viewWith - viewHeight);

        // The track band spans height/4 to 3*height/4, and this circle of radius height/4 rounds
        // its left end.
        canvas.drawCircle(viewHeight / 4, viewHeight / 2, viewHeight / 4, paintProgress);
        // The drawArc overload taking four float bounds exists only from API 21, so older devices
        // draw no right end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Sweeping 180 degrees from 270 draws the right half of a circle touching the view
            // edge, meeting the track end at width - height/4.
            canvas.drawArc(viewWith - viewHeight / 4 * 2, viewHeight / 2 - viewHeight / 4, viewWith, viewHeight / 2 + viewHeight / 4, 270, 180, true, paintProgressBackground);
        }

        // (height - height/4)/2 is the ring radius, 15 for height 40, so the played bar stops at
        // 110 - 15 = 95 and the next rectangle starts at 125.
        canvas.drawRect(new Rect(viewHeight / 4, viewHeight / 2 - viewHeight / 4, (int) (progressPadding + viewHeight / 2) - (viewHeight - viewHeight / 4) / 2, viewHeight / 2 + viewHeight / 4), paintProgress);
        canvas.drawRect(new Rect((int) (progressPadding + viewHeight / 2) + (viewHeight - viewHeight / 4) / 2, viewHeight / 2 - viewHeight / 4, viewWith - viewHeight / 4, viewHeight / 2 + viewHeight / 4), paintProgressBackground);
        // A stroke of height/4 centered on that radius puts the ring's outer edge at exactly
        // height/2, e.g. 15 + 5 = 20 for height 40.
        paintThumb.setStrokeWidth(viewHeight / 4);
        canvas.drawCircle(progressPadding + viewHeight / 2, viewHeight / 2, (viewHeight - viewHeight / 4) / 2, paintThumb);

    }

    public long getMax() {
        return max;
    }

    /**
     * Neither redraws nor re-clamps the current progress, so set the bound before calling
     * setProgress.
     */
    public void setMax(long max) {
        this.max = max;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * Clamps into 0..max and schedules a redraw; postInvalidate can be called from a non-UI
     * thread.
     */
    public void setProgress(long progress) {
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > max) {
            this.progress = max;
        } else {
            this.progress = progress;
        }
        postInvalidate();
    }

}
