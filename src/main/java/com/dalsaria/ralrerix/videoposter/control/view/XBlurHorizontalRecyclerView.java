/*
 * Horizontal recycler view based on EdgeHorizontalRecyclerView that reads a gradient width and
 * colour from XML, prepares a DST_IN paint with a left-edge gradient like the one in
 * XBlurFrameLayout, and records its size. Its draw override defers to the parent.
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
import com.dalsaria.ralrerix.videoposter.control.view.ext.edge.EdgeHorizontalRecyclerView;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;

/**
 * description :模糊横向列表
 */

public class XBlurHorizontalRecyclerView extends EdgeHorizontalRecyclerView {

    private Paint paint;
    private int gradientWidth;
    private int gradientColor;
    private int width;
    private int height;

    public XBlurHorizontalRecyclerView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public XBlurHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public XBlurHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs,R.styleable.XBlurHorizontalRecyclerView);

        try {
            // A plain integer converted by px2GonY, defaulting to 25 before conversion; if reading
            // fails, gradientWidth stays 0.
            gradientWidth = ResUtil.px2GonY(ta.getInt(R.styleable.XBlurHorizontalRecyclerView_xhrv_gradient_width, 25));
            // The default end colour is transparent, so unless the attribute is set, both gradient
            // stops have zero alpha.
            gradientColor = ta.getResourceId(R.styleable.XBlurHorizontalRecyclerView_xhrv_gradient_color, R.color.transparent);
        } catch (Exception e) {

        } finally {
            if (null != ta) {
                ta.recycle();
            }
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        // Same setup as the blur frame layout: DST_IN scales the destination alpha by the
        // gradient's alpha, from zero at x = 0 up to the end colour's alpha at gradientWidth.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        //水平渐变
        paint.setShader(new LinearGradient(0, 0, gradientWidth, 0, Color.TRANSPARENT, ResUtil.getColor(gradientColor), Shader.TileMode.CLAMP));

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
