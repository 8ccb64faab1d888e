/*
 * Countdown ring drawn from its own fields: setChange picks the size and colors and creates the
 * paint, onMeasure sizes the view from stroke and radius, and onSizeChanged builds the ring
 * bounds. onDraw paints the track, the ring and the remaining arc, then lets an optional
 * CenterDrawer draw into an offscreen bitmap that is copied onto the canvas. setChange must run
 * before measuring and drawing, since paint, stroke and radius are set only there. onDraw also
 * needs the bounds set in onSizeChanged.
 */
package synchronized_.synchronized_.synchronized_.volatile_.strictfp_.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.storage.ProcessInfo;

public class CircleProgressBar extends ProgressBar {

    public final static String STYLE_NAME = "synchronized";

    public RectF bounds;
    public int strokeWidth;    // 圆的宽度
    public float radius;   // 圆形半径
    public boolean changed;
    public CenterDrawer centerDrawer;
    public Bitmap bitmap;
    public Canvas bitmapCanvas;

    public Paint paint;
    public int progressColor;
    public int ringColor;

    /**
     * 圆弧颜色
     */
    public static final int DEFAULT_COLOR = 0xFFFFEA04;

    /**
     * 清除原图像
     */
    public static final int CLEAR_COLOR = 0x88000000;

    /**
     * 轨道颜色
     */
    public static final int TRACK_COLOR = 0x33000000;
    public int trackColor;

    /**
     * 0 表示不设置缺口
     */
    public static final int NO_ANGLE = 0;

    // 圆形缺口大小，默认为 0，表示不设置缺口
    public int angleOffset = NO_ANGLE;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycles the offscreen bitmap; clearing bitmapCanvas makes the next onDraw create a new
        // one.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            bitmapCanvas = null;
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        canvas.save();

        float progress = getProgress() * 1.0F / getMax();   // 百分比
        // With setChange(true), a 4dp stroke and a 20dp radius give bounds from 4 to 36dp, so the
        // center is 36/2 + 4/2 = 20dp; stroke/2 uses integer division.
        float cXY = bounds.right / 2.0F + strokeWidth / 2;  // 圆心坐标
        int startAngle = angleOffset / 2;
        float sweepAngle = (360 - angleOffset) * progress;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(trackColor);
        canvas.drawArc(bounds, 0, 360, false, paint);

        // 圆环
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ringColor);
        canvas.drawArc(bounds, 0, 360, false, paint);

        // 圆弧
        paint.setColor(progressColor);
        // Draws the part not yet elapsed: the start is sweepAngle - 90 and the length is 360 -
        // sweepAngle when there is no gap, so at progress 0 a full circle starts at the top, and
        // at 25% a 270-degree arc starts at angle 0, shrinking as progress grows.
        canvas.drawArc(bounds, startAngle + 90 + sweepAngle - 180, 360 - angleOffset - sweepAngle, false, paint);

        if (centerDrawer != null) {
            // The bitmap is a radius*4 square created once, then wiped with CLEAR every frame; the
            // last draw argument, 22 or 12, is passed as progressMax.
            if (bitmapCanvas == null) {
                int width = (int) radius * 4;
                int height = (int) radius * 4;
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);   // ARGB_8888，表示比较高画质
                bitmapCanvas = new Canvas(bitmap);
            }
            // 清除原图像
            bitmapCanvas.drawColor(CLEAR_COLOR, PorterDuff.Mode.CLEAR);
            centerDrawer.draw(bitmapCanvas, bounds, cXY, cXY, strokeWidth, getProgress(), changed ? 22 : 12);
            canvas.drawBitmap(bitmap, 0, 0, null);
        }

        canvas.restore();
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * MeasureSpec.EXACTLY - 精确尺寸
         * MeasureSpec.AT_MOST - 最大尺寸
         * MeasureSpec.UNSPECIFIED - 任意尺寸，多用于系统内部
         */
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 如果指定具体尺寸或者设置 match_parent，直接采用；不然就采用实际尺寸
        widthMeasureSpec = (widthMode == MeasureSpec.EXACTLY ? widthMeasureSpec : MeasureSpec.makeMeasureSpec((int) (strokeWidth * 2 + radius * 2), MeasureSpec.EXACTLY));
        heightMeasureSpec = (heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec : MeasureSpec.makeMeasureSpec((int) (strokeWidth * 2 + radius * 2), MeasureSpec.EXACTLY));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The bounds are a 2*radius square inset by the stroke; the view's w and h are not used.
        bounds = new RectF(strokeWidth, strokeWidth, radius * 2 - strokeWidth, radius * 2 - strokeWidth);
    }


    public void setChange(boolean changed) {
        int stroke = ProcessInfo.dpToPx(4);
        int textStroke = ProcessInfo.dpToPx(2);
        int ringRadius = ProcessInfo.dpToPx(20);

        this.changed = changed;
        // Unchanged mode uses a 2dp stroke and a 10dp radius instead of 4dp and 20dp; the text
        // stroke is 2dp either way.
        if (!this.changed) {
            stroke = ProcessInfo.dpToPx(2);
            textStroke = ProcessInfo.dpToPx(2);
            ringRadius = ProcessInfo.dpToPx(10);
        }

        strokeWidth = stroke;
        progressColor = DEFAULT_COLOR;
        ringColor = CLEAR_COLOR;
        trackColor = TRACK_COLOR;
        radius = ringRadius;

        angleOffset = NO_ANGLE;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(DEFAULT_COLOR);
        paint.setStrokeWidth(strokeWidth);  // 宽度
        paint.setStyle(Paint.Style.STROKE); // 空心
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(textStroke);
    }

    public void setOnCenterDraw(CenterDrawer centerDrawer) {
        this.centerDrawer = centerDrawer;
    }

    /**
     * Receives the ring's bounds, its center, the stroke, the current progress and a size value in
     * its last argument.
     */
    public interface CenterDrawer {
        /**
         * Draws the content shown in the middle of the ring.
         */
        void draw(Canvas canvas, RectF bounds, float centerX, float centerY, float strokeWidth, int progress, int progressMax);
    }
}
