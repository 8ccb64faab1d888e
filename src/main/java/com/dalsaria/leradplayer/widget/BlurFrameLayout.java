/*
 * Frame layout that can fade its content to transparent over a band at its top edge, its bottom
 * edge or both. draw renders the children into an offscreen layer, paints a gradient rectangle
 * over each enabled band with DST_IN, which keeps the drawn pixels scaled by the gradient's alpha,
 * and restore composites the result. Bands are toggled with blurTopBottom.
 */
package com.dalsaria.leradplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalsaria.leradplayer.util.UiUtil;

/**
 * 虚化FrameLayout，按需对顶部和底部做渐隐效果
 */
public class BlurFrameLayout extends FrameLayout {
    private LinearGradient topShader;
    private LinearGradient bottomShader;
    private Paint paint;
    private int width;
    private int height;
    private int gradientHeight;
    private boolean top;
    private boolean bottom;

    public BlurFrameLayout(Context context) {
        super(context);
        init();
    }

    public BlurFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlurFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClipToPadding(false);
        setClipChildren(false);
        // Band height is 60 reference units scaled by UiUtil, so UiUtil must be initialized before
        // this view is built; with a 1080 reference on a 720-high screen it is 40 pixels.
        gradientHeight = UiUtil.getInstance().scaleY(60);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Alpha rises from 0 at the top edge to full at gradientHeight, so content fades out
        // toward the top.
        topShader = new LinearGradient(0, 0, 0, gradientHeight, 0x00000000, 0xFF000000, Shader.TileMode.CLAMP);

        // 由于View默认不在onDraw方法中绘制任何东西，因此当这个VIew是ViewGroup的子类并且不需要绘制的时候，
        // 可以在构造函数中调用setWillNotDraw(boolean), 将willNotDraw修改为false
        // 这样等于暗示系统需要调用draw方法，也就会调到draw(Canvas)方法，也就最终会调用到onDraw(Canvas)方法
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // Built here because it depends on the height; it runs from opaque at height -
        // gradientHeight to transparent at the bottom edge.
        bottomShader = new LinearGradient(0, this.height - gradientHeight, 0, this.height, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
    }

    @Override
    public void draw(Canvas canvas) {
        // Without the offscreen layer, DST_IN would also cut into whatever is already drawn behind
        // this view.
        canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        if (top) {
            paint.setShader(topShader);
            canvas.drawRect(0, 0, width, gradientHeight, paint);
        }
        if (bottom) {
            paint.setShader(bottomShader);
            canvas.drawRect(0, height - gradientHeight, width, height, paint);
        }
        canvas.restore();
    }

    public void blurTopBottom(boolean top, boolean bottom) {
        this.top = top;
        this.bottom = bottom;
        // postInvalidate allows the flags to be changed from any thread; the bands change on the
        // next draw.
        postInvalidate();
    }
}
