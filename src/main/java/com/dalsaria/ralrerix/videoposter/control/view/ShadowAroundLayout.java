/*
 * A relative layout that draws a soft shadow around its first child. It enlarges itself by a
 * margin, effect, on each side and paints a transparent rectangle with a shadow layer behind the
 * child. init computes effect and the enlarged size once from the gon width and height. onMeasure
 * rewrites the layout params to that size and pulls the left and top margins back by effect, so
 * the child stays where its gon margins place it. onLayout places the shadow rectangle and the
 * child, inset by effect on the sides flagged in shadowSide.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;

public class ShadowAroundLayout extends XRelativeLayout {

    private Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private RectF rectIn = new RectF();

    private int shadowColor = 0;
    private int shadowRadius = 0;

    /**
     * 需要显示阴影的边
     */
    private int shadowSide = ALL;
    /**
     * Each side uses its own hex digit, so sides combine with | and are tested with &.
     */
    public static final int LEFT = 0x1;
    public static final int TOP = 0x10;
    public static final int RIGHT = 0x100;
    public static final int BOTTOM = 0x1000;

    public static final int ALL = LEFT | TOP | RIGHT | BOTTOM;

    private int measureWidth, measureHeight, effect;


    public ShadowAroundLayout(Context context) {
        super(context);
        init();
    }

    public ShadowAroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShadowAroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // Shadow layers on shapes need software drawing on many Android versions, so a software
        // layer is set here.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // A ViewGroup skips onDraw by default; this enables it so the shadow is painted.
        setWillNotDraw(false);

        shadowColor = getResources().getColor(R.color.color_thirty_334466);
        shadowRadius = 36;
        paint.setAntiAlias(true);
        // The fill is transparent, so only the shadow around the rectangle shows.
        paint.setColor(Color.TRANSPARENT);
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        // effect is the space reserved on each side: the shadow radius of 36 plus a scaled 5.
        effect = shadowRadius + ResUtil.px2GonX(5);
        // The size is read only here, so later changes to the gon size do not change the enlarged
        // size.
        measureWidth = ResUtil.px2GonX(getGonWidth()) + 2 * effect;
        measureHeight = ResUtil.px2GonY(getGonHeight()) + 2 * effect;
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        getClass().getName();
        getClass().getSuperclass().getSuperclass().getSuperclass();
        super.setLayoutParams(params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int rectInRight = measureWidth;
        int rectInBottom = measureHeight;
        int childLeft = 0;
        int childTop = 0;
        int childRight = 0;
        int childBottom = 0;

        // A flagged side is inset by effect. An unflagged left or top edge keeps its previous
        // value (0 at first), and an unflagged right or bottom edge uses the enlarged size.
        if ((shadowSide & LEFT) == LEFT) {
            rectIn.left = effect;
            childLeft = effect;
        }
        if ((shadowSide & TOP) == TOP) {
            rectIn.top = effect;
            childTop = effect;
        }
        if ((shadowSide & RIGHT) == RIGHT) {
            rectInRight = getWidth() - effect;
            childRight = effect;
        }
        if ((shadowSide & BOTTOM) == BOTTOM) {
            rectInBottom = getHeight() - effect;
            childBottom = effect;
        }

        rectIn.right = rectInRight;
        rectIn.bottom = rectInBottom;

        setPadding(0, 0, 0, 0);
        super.onLayout(changed, left, top, right, bottom);

        // Only the first child is repositioned. With all sides flagged and effect 41, it spans
        // (41, 41) to (scaled width + 41, scaled height + 41).
        View child = getChildAt(0);
        if (child != null) {
            child.layout(childLeft, childTop,
                    GonScreenAdapter.getInstance().scaleX(getGonWidth()) + childRight,
                    GonScreenAdapter.getInstance().scaleY(getGonHeight()) + childBottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            // Only MarginLayoutParams are adjusted. These writes come after super.onMeasure, so
            // the parent reads them on its next measure.
            marginLayoutParams.leftMargin = GonScreenAdapter.getInstance().scaleX(getGonMarginLeft()) - effect;
            marginLayoutParams.topMargin = GonScreenAdapter.getInstance().scaleY(getGonMarginTop()) - effect;
            params.width = measureWidth;
            params.height = measureHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is painted before the children, so the shadow sits beneath them.
        canvas.drawRect(rectIn, paint);
        super.onDraw(canvas);
    }
}
