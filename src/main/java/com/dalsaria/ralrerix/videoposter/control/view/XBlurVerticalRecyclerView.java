/*
 * Vertical recycler view that fades its top edge once the selection has moved past the first item,
 * and optionally its bottom edge. It draws its content into an offscreen layer and multiplies that
 * layer's alpha by DST_IN gradients. The top gradient is built once in init; the bottom one is
 * built in onSizeChanged because it depends on the height.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;

/**
 * description :模糊滚动纵向列表
 */

public class XBlurVerticalRecyclerView extends EdgeXVerticalRecyclerView {

    private Paint paint;
    private int gradientHeight;
    private int gradientEndColor;
    private int gradientStartColor;
    /**
     * topGradient runs from transparent at y = 0 to the end colour at gradientHeight;
     * bottomGradient mirrors it at the bottom edge and stays null unless bottom fading is enabled.
     */
    private LinearGradient topGradient;
    private LinearGradient bottomGradient;
    private int width;
    private int height;
    private boolean bottomIsGradient;

    public XBlurVerticalRecyclerView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public XBlurVerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public XBlurVerticalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.XBlurVerticalRecyclerView);

        try {
            // If reading fails, gradientHeight stays 0, so both fade rects have no height.
            gradientHeight = ResUtil.px2GonY(ta.getInt(R.styleable.XBlurVerticalRecyclerView_xvrv_gradient_height, 25));
            gradientEndColor = ta.getResourceId(R.styleable.XBlurVerticalRecyclerView_xvrv_gradient_end_color, R.color.transparent);
            // xvrv_bottom_is_gradient turns on the bottom fade, and only then is bottomGradient built.
            bottomIsGradient = ta.getBoolean(R.styleable.XBlurVerticalRecyclerView_xvrv_bottom_is_gradient, false);
            gradientStartColor = ta.getResourceId(R.styleable.XBlurVerticalRecyclerView_xvrv_gradient_start_color, R.color.transparent);
        } catch (Exception e) {

        } finally {
            if (null != ta) {
                ta.recycle();
            }
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        //垂直渐变
        topGradient = new LinearGradient(0, 0, 0, gradientHeight, ResUtil.getColor(R.color.transparent), ResUtil.getColor(gradientEndColor),Shader.TileMode.CLAMP);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;

        // Rebuilt on each size change so the gradient tracks the bottom edge: a height of 400 with
        // gradientHeight 25 spans y = 375 to 400.
        if(bottomIsGradient){
            bottomGradient = new LinearGradient(0, height - gradientHeight, 0, height, ResUtil.getColor(gradientEndColor), ResUtil.getColor(R.color.transparent), Shader.TileMode.CLAMP);
        }
    }

    @Override
    public void draw(Canvas canvas) {

        // The layer keeps DST_IN limited to this view's pixels, sized from the last onSizeChanged.
        canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);

        // A selected position of 0 keeps the top sharp, so the first row is never faded; any later
        // position fades the top strip.
        if (0 < getSelectedPosition()) {
            paint.setShader(topGradient);
            canvas.drawRect(0, 0, width, gradientHeight, paint);
        }

        // One paint carries both shaders in turn, so each drawRect must set its own shader first.
        if(bottomIsGradient){
            paint.setShader(bottomGradient);
            canvas.drawRect(0, height - gradientHeight, width, height, paint);
        }

        canvas.restore();
    }
}
