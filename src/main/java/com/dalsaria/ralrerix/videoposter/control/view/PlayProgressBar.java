/*
 * Draws a horizontal playback bar along the bottom of the view: a thin track, a filled part up to
 * the playhead, a thumb icon at the playhead and, when enabled, a bubble above the thumb with a
 * triangular pointer and the current time. Callers set max and then current. Each draw clamps
 * current to max, formats it through TimeUtil and derives every rectangle from progressWidth =
 * width * current / max. The track and fill drawables come from XML attributes, the setters or
 * bundled shapes. Nothing is drawn while max is 0.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.font.FontHelper;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.ralrerix.videoposter.util.TimeUtil;

/**
 * Des：进度条控件 png切图 前底进度条
 *
 */
public class PlayProgressBar extends XView {
    private Drawable backgroundDrawable;
    private Drawable frontDrawable;
    private Drawable progressIconDrawable;
    private Drawable roundRectDrawable;

    /**
     * -1 marks a resource id not yet chosen, and init replaces each remaining -1 with a bundled
     * default shape.
     */
    private int backgroundRes = -1;
    private int frontRes = -1;
    private int progressIconRes = -1;
    private int roundRectRes = -1;

    private long current = 0;
    private long max = 0;

    private Rect rect;
    private Rect bubbleRect;

    private boolean showBubble;//显示气泡

    private int progressIconHeight;
    private int progressHeight;

    private int bubbleHeight;
    private int bubbleWidth;

    private Paint bubblePaint;
    private Paint.FontMetrics fontMetrics;
    private TextPaint textPaint;

    private Path trianglePath;
    private int triangleHeight;
    private int bubbleMarginBottom;
    private int triangleBottomBoarder;

    /**
     * Text size for the time in the bubble, scaled from a design value of 32; setTextSize can
     * change it later.
     */
    private int textSize = ResUtil.px2GonY(32);

    private String curTime;//当前播放的时间
    private float curTimeHeight;//当前时间所占空间的高度
    private float curTimeWidth;//当前时间所占空间的宽度

    /**
     * Sizes used by onMeasure when the parent does not give an exact size.
     */
    private static final int defaultWidth = ResUtil.px2GonX(1565);
    private static final int defaultHeight = ResUtil.px2GonY(105);

    private static final int ICON_HEIGHT = ResUtil.px2GonY(25);
    private static final int PROGRESS_HEIGHT = ResUtil.px2GonY(5);

    private static final int BUBBLE_HEIGHT = ResUtil.px2GonY(60);
    private static final int BUBBLE_WIDTH = ResUtil.px2GonX(160);

    private static final int TRIANGLE_HEIGHT = ResUtil.px2GonY(10);
    private static final int BUBBLE_GAP = ResUtil.px2GonY(10);
    private static final int BOTTOM_BOARDER = ResUtil.px2GonX(10);


    public PlayProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public PlayProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Resolves drawable ids (attributes first, then defaults), loads the drawables and copies the
     * size constants into fields. It also measures the placeholder time once, so onDraw can centre
     * text without measuring every frame.
     */
    private void init(Context context, AttributeSet attrs) {

        if (null != attrs) {

            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PlayProgressBar);

            try {

                // getResourceId returns the given default when the attribute is absent, so these
                // two ids are not left at -1 by this block.
                backgroundRes = array.getResourceId(R.styleable.PlayProgressBar_ppb_background, R.drawable.shape_progress_play_back);
                frontRes = array.getResourceId(R.styleable.PlayProgressBar_ppb_front, R.drawable.shape_progress_play_front);

            } finally {
                array.recycle();
            }

        }


        if (-1 == backgroundRes) backgroundRes = R.drawable.shape_progress_play_back;

        if (-1 == frontRes) frontRes = R.drawable.shape_progress_play_front;

        // The thumb and bubble ids have no attribute and always take these defaults.
        if (-1 == progressIconRes) progressIconRes = R.drawable.shape_progress_play_icon;

        if (-1 == roundRectRes) roundRectRes = R.drawable.shape_progress_play_bubble;

        final Resources res = context.getResources();

        backgroundDrawable = res.getDrawable(backgroundRes);

        frontDrawable = res.getDrawable(frontRes);

        progressIconDrawable = res.getDrawable(progressIconRes);

        roundRectDrawable = res.getDrawable(roundRectRes);

        rect = new Rect();

        progressIconHeight = ICON_HEIGHT;

        progressHeight = PROGRESS_HEIGHT;

        bubbleRect = new Rect();

        bubbleHeight = BUBBLE_HEIGHT;

        bubbleWidth = BUBBLE_WIDTH;

        triangleHeight = TRIANGLE_HEIGHT;

        bubbleMarginBottom = BUBBLE_GAP;

        triangleBottomBoarder = BOTTOM_BOARDER;

        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        bubblePaint.setStyle(Paint.Style.FILL);

        //渐变背景
        Shader shader = new LinearGradient(bubbleRect.left, bubbleRect.top, bubbleRect.right, bubbleRect.bottom, res.getColor(R.color.color_2FA0E3), res.getColor(R.color.color_1CC2C1), Shader.TileMode.CLAMP);

        // bubbleRect is still empty here, so this gradient has no extent. onDraw installs a new
        // one spanning the bubble on each draw.
        bubblePaint.setShader(shader);

        trianglePath = new Path();

        /**
         * 对气泡中文字处理
         */
        curTime = "00:00:00";

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setColor(res.getColor(R.color.color_white));

        textPaint.setTextSize(textSize);

        textPaint.setTypeface(FontHelper.NUM_NORMAL.get());

        // The metrics and the width are kept for onDraw and must be refreshed together whenever
        // the text size changes, as setTextSize does.
        fontMetrics = textPaint.getFontMetrics();

        curTimeWidth = textPaint.measureText(curTime);

        curTimeHeight = fontMetrics.descent - fontMetrics.ascent;//获取描述文字所占的详细空间 包括底线

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getProperSize(defaultWidth, widthMeasureSpec);
        int height = getProperSize(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY takes the parent's size. AT_MOST and UNSPECIFIED both use the default, even when an
     * AT_MOST limit is smaller.
     */
    private int getProperSize(int defaultSize, int measureSpec) {
        int properSize = defaultSize;
        int measureMode = View.MeasureSpec.getMode(measureSpec);
        int measureSize = View.MeasureSpec.getSize(measureSpec);
        switch (measureMode) {
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
                properSize = defaultSize;
                break;
            case View.MeasureSpec.EXACTLY:
                properSize = measureSize;
                break;
            default:
                break;
        }
        return properSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The max check also guards the divisions by max below.
        if (-1 == backgroundRes || -1 == frontRes || 0 == max) return;

        // current may have been set before a smaller max, so it is clamped again here.
        current = current > max ? max : current;

        refreshPlayTime();

        final int w = getWidth();

        final int h = getHeight();

        // For example, w = 1000, current = 30 and max = 120 give progressWidth = 250.
        final float progressWidth = (float) (w * current) / max;

        /**
         * 渲染进度条背景图
         */
        rect.left = 0;

        // The track is centred vertically in the thumb band at the bottom. In design units, h =
        // 105, icon 25 and track 5 give top 90 and bottom 95.
        rect.top = h - progressIconHeight + (progressIconHeight - progressHeight) / 2;

        rect.right = w;

        rect.bottom = rect.top + progressHeight;

        backgroundDrawable.setBounds(rect);

        // The track shows only to the right of the thumb. rightBorder is the thumb's right edge,
        // clamped to [progressIconHeight, w]; in the example it is 250 + 12 = 262.
        int rightBorder = (int) (progressIconHeight / 2 + progressWidth);

        rightBorder = rightBorder > w ? w : rightBorder;

        rightBorder = rightBorder < progressIconHeight ? progressIconHeight : rightBorder;

        canvas.save();

        // Clipping instead of resizing keeps the track drawable's full shape and cuts it at the
        // thumb.
        canvas.clipRect(rightBorder, 0, w, h, Region.Op.INTERSECT);

        backgroundDrawable.draw(canvas);

        canvas.restore();

        /**
         * 渲染进度条
         */
        int progressRightBorder = (int) (progressWidth - progressIconHeight / 2);

        // progressRightBorder is where the fill ends and the thumb begins, clamped to [0, w -
        // progressIconHeight]. The example gives 250 - 12 = 238, so the thumb spans 238 to 262.
        progressRightBorder = progressRightBorder < 0 ? 0 : progressRightBorder;

        progressRightBorder = progressRightBorder > w - progressIconHeight ? (w - progressIconHeight) : progressRightBorder;

        frontDrawable.setBounds(0, rect.top, progressRightBorder, rect.bottom);

        frontDrawable.draw(canvas);

        /**
         * 渲染图标
         */
        progressIconDrawable.setBounds(progressRightBorder, h - progressIconHeight, rightBorder, h);

        // The thumb fills the band between the fill's end and the track's start at full icon
        // height. At current = 0 the clamps give 0 to 25, and at current = max they give w - 25 to
        // w.
        progressIconDrawable.draw(canvas);

        // Everything after this is the bubble, drawn only after setShowBubble(true).
        if (!showBubble) return;

        // The bubble is centred on the thumb. With width 160 and icon 25, left = 238 - 67 = 171
        // and right = 331; no clamp to the view is applied.
        bubbleRect.left = progressRightBorder - (bubbleWidth - progressIconHeight) / 2;

        bubbleRect.right = bubbleRect.left + bubbleWidth;

        // The bubble sits above the thumb, the gap and the pointer. In design units 105 - 25 - 10
        // - 10 - 60 = 0, so at the default height the bubble starts at the view's top.
        bubbleRect.top = h - progressIconHeight - bubbleMarginBottom - triangleHeight - bubbleHeight;

        bubbleRect.bottom = bubbleRect.top + bubbleHeight;

        // Only the pointer triangle is painted with bubblePaint; the bubble body is
        // roundRectDrawable.
        bubblePaint.setShader(new LinearGradient(bubbleRect.left, bubbleRect.top, bubbleRect.right, bubbleRect.bottom, getResources().getColor(R.color.color_2FA0E3), getResources().getColor(R.color.color_1CC2C1), Shader.TileMode.CLAMP));

        /**
         * 渲染气泡
         */
        roundRectDrawable.setBounds(bubbleRect);

        roundRectDrawable.draw(canvas);

        // The pointer follows the exact progress position rather than the thumb box, but it is
        // kept at least half an icon from either end.
        float trianglePathX = progressWidth;

        if (progressWidth < progressIconHeight / 2) {

            trianglePathX = progressIconHeight / 2;

        } else if (progressWidth > w - progressIconHeight / 2) {

            trianglePathX = w - progressIconHeight / 2;

        }
        // reset clears the previous frame's triangle. The base, triangleBottomBoarder wide, lies
        // on the bubble's bottom, and the tip points down toward the thumb.
        trianglePath.reset();
        trianglePath.moveTo(trianglePathX - triangleBottomBoarder / 2, bubbleRect.bottom);
        trianglePath.lineTo(trianglePathX, bubbleRect.bottom + triangleHeight);
        trianglePath.lineTo(trianglePathX + triangleBottomBoarder / 2, bubbleRect.bottom);
        trianglePath.close();//封闭
        canvas.drawPath(trianglePath, bubblePaint);
        /**
         * 绘制时间  时间的位置需要通过 左上角进行修剪
         */
        float textPosiX = trianglePathX - curTimeWidth / 2;

        // The text is centred on the pointer, not on the bubble. curTimeWidth was measured on
        // the "00:00:00" placeholder in init or setTextSize and is not measured again here. The baseline is the
        // bubble's middle plus half the text height minus fontMetrics.bottom.
        float textPositY = bubbleRect.top + bubbleHeight / 2 + curTimeHeight / 2 - fontMetrics.bottom;


        // curTime was refreshed from current at the start of this draw.
        canvas.drawText(curTime, textPosiX, textPositY, textPaint);


    }

    /**
     * 设置最大长度
     */
    public void setMax(long max) {
        // Nothing is redrawn or reclamped here; onDraw clamps current on the next draw.
        this.max = max;
    }

    /**
     * 设置当前
     */
    public void setCurrent(long current) {

        // current is clamped against the max set so far, so max must be set first. While max is
        // still 0, any positive current becomes 0.
        this.current = current > max ? max : current;

        invalidate();

    }

    /**
     * 刷新进度条时间
     */
    private void refreshPlayTime() {

        // This runs on every draw, so the text matches current even while the bubble is hidden.
        curTime = TimeUtil.getPlayTime(current);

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
        // Both background setters replace the track drawable instead of the view's own background,
        // and neither triggers a redraw.
        backgroundDrawable = drawable;
    }


    @Override
    @SuppressLint("NewApi")
    public void setBackground(Drawable drawable) {
        backgroundDrawable = drawable;
    }

    public void setFrontDrawable(Drawable rect) {
        frontDrawable = rect;
    }


    public void setShowBubble(boolean isShow) {
        this.showBubble = isShow;
    }

    /**
     * The width is measured on the same placeholder as in init, not on the current time text.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        fontMetrics = textPaint.getFontMetrics();
        curTimeWidth = textPaint.measureText("00:00:00");
        curTimeHeight = fontMetrics.descent - fontMetrics.ascent;
        invalidate();
    }

    public int getProgressIconHeight() {
        return progressIconHeight;
    }
}
