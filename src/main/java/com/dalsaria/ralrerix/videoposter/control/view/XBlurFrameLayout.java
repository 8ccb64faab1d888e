/*
 * Frame layout that fades its left edge: each frame it draws its content into an offscreen layer,
 * then multiplies that layer's alpha by a horizontal gradient that runs from transparent at x = 0
 * to the configured colour at gradientWidth. Size comes from onSizeChanged, and setBlurVisible
 * switches the fade on or off.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;

/**
 * description : 模糊布局
 */

public class XBlurFrameLayout extends XFrameLayout {

    private Paint paint;
    private int gradientWidth;
    private int gradientColor;
    private int width;
    private int height;

    private boolean isBlurVisible;

    public XBlurFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public XBlurFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public XBlurFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Children may draw into the padding and beyond their own bounds instead of being clipped.
        setClipToPadding(false);
        setClipChildren(false);

        isBlurVisible = true;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XBlurFrameLayout);
        try {
            // A plain integer converted by px2GonY, defaulting to 25 before conversion; the colour
            // is a resource id, and opaque black by default gives a full fade.
            gradientWidth = ResUtil.px2GonY(ta.getInt(R.styleable.XBlurFrameLayout_xfblur_gradient_width, 25));
            gradientColor = ta.getResourceId(R.styleable.XBlurFrameLayout_xfblur_gradient_color, android.R.color.black);
        } catch (Exception e) {

        } finally {
            if (null != ta) {
                ta.recycle();
            }
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        // DST_IN keeps the layer's pixels and scales their alpha by the paint's alpha, so only the
        // alpha of the gradient colour matters, not its hue.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        //水平渐变
        paint.setShader(new LinearGradient(0, 0, gradientWidth, 0, Color.TRANSPARENT, ResUtil.getColor(gradientColor), Shader.TileMode.CLAMP));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer confines DST_IN to this view's own pixels; without it, the fade would also
        // erase whatever is drawn underneath. The bounds use the size last reported to
        // onSizeChanged.
        canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // With an opaque end colour and gradientWidth 20, a pixel at x = 10 keeps about half its
        // alpha, and pixels from x = 20 on lie outside the rect and stay untouched.
        if (isBlurVisible) {
            //水平渐变
            canvas.drawRect(0, 0, gradientWidth, height, paint);
        }
        canvas.restore();
    }

    /**
     * invalidate redraws the view so the change shows on the next frame.
     */
    public void setBlurVisible(boolean blurVisible) {
        isBlurVisible = blurVisible;

        invalidate();
    }
}
