/*
 * Builds Android drawables in code: filled or stroked rounded rectangles, filled ovals, two-color
 * horizontal gradients, and state-list selectors that swap between two drawables on focus or
 * press. All methods are static and keep no state. The selector helpers take ready drawables, such
 * as the shapes made here, as selectorClickColorCornerSimple shows. setDrawableColorFilterCompat
 * tints any drawable and, below Lollipop, returns a bitmap copy of the tinted result instead.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;

import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;

public final class ABShape {


    private ABShape() {
    }

    /**
     * Uses one radius for all four corners; for example 8 becomes the radii array
     * {8,8,8,8,8,8,8,8}.
     */
    public static ShapeDrawable generateCornerShapeDrawable(int color, int cornerRadius) {
        return generateCornerShapeDrawable(color, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
    }

    public static ShapeDrawable generateCornerShapeDrawable(int color, float tlr, float trr, float brr, float blr) {
        // RoundRectShape expects eight values, an x and y radius pair for each corner in the order
        // top-left, top-right, bottom-right, bottom-left, so each argument is written twice to get
        // circular corners; null inset and inner radii give a solid shape with no hole.
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{tlr, tlr, trr, trr, brr, brr, blr, blr}, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    public static ShapeDrawable generateCornerStrokeDrawable(int strokeColor, float strokeWidth, int cornerRadius) {
        return generateCornerStrokeDrawable(strokeColor, strokeWidth, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
    }

    public static ShapeDrawable generateCornerStrokeDrawable(int strokeColor, float strokeWidth, int tl, int tr, int br, int bl) {
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{tl, tl, tr, tr, br, br, bl, bl}, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(strokeColor);
        // STROKE draws only the outline, with the given width in pixels centred on the shape's
        // edge, and anti-aliasing smooths the curved corners.
        shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.getPaint().setStrokeWidth(strokeWidth);
        return shapeDrawable;
    }

    public static StateListDrawable selectorFocusedSimple(Drawable focusedDrawable, Drawable unFocusedDrawable) {
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first entry whose states all match, so focused-and-enabled
        // and pressed-and-enabled both show focusedDrawable, while a focused but disabled view
        // falls through to the last entry.
        selector.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, focusedDrawable);
        selector.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, focusedDrawable);
        // The empty state set matches every state, so it must be added last as the fallback; added
        // first it would hide the entries above.
        selector.addState(new int[]{}, unFocusedDrawable);
        return selector;
    }

    public static StateListDrawable selectorClickSimple(Drawable normalDrawable, Drawable clickedDrawable) {
        StateListDrawable selector = new StateListDrawable();
        // Pressed counts only while the view is enabled; every other state falls back to
        // normalDrawable.
        selector.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, clickedDrawable);
        selector.addState(new int[]{}, normalDrawable);
        return selector;
    }

    public static StateListDrawable selectorClickColorCornerSimple(int normalColor, int clickedColor, int cornerRadius) {
        // Two separate ShapeDrawables are created so each keeps its own Paint color.
        return selectorClickSimple(generateCornerShapeDrawable(normalColor, cornerRadius),
                generateCornerShapeDrawable(clickedColor, cornerRadius));
    }

    public static ShapeDrawable generateBackgroundDrawable(int color) {
        // OvalShape fills the drawable's bounds as an ellipse, so the result is a circle only when
        // the bounds are square.
        OvalShape shape = new OvalShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    /**
     * 对drawable设置着色过滤器
     *
     * @param context
     * @param drawable
     * @param color
     * @param filterMode
     */
    public static Drawable setDrawableColorFilterCompat(Context context, Drawable drawable, int color, PorterDuff.Mode filterMode) {
        // 5.0及以上直接返回设置了着色器的drawable
        // 低版本需要转换为bitmap
        Drawable result = drawable.mutate();
        // mutate() gives this drawable its own state so the color filter does not tint other
        // drawables loaded from the same resource; from Lollipop on, the filtered drawable itself
        // is returned.
        result.setColorFilter(color, filterMode);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return result;
        }
        // 使用ARGB_4444来节省内存
        Bitmap bm = Bitmap.createBitmap(result.getIntrinsicWidth(), result.getIntrinsicHeight(), Bitmap.Config.ARGB_4444);
        // The bitmap takes the drawable's intrinsic size, so that size must be positive or
        // Bitmap.createBitmap throws; setBounds makes the drawable cover the whole canvas before
        // it is drawn into it.
        Canvas canvas = new Canvas(bm);
        result.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        result.draw(canvas);
        // The returned BitmapDrawable is a fixed snapshot, so later state or level changes on the
        // original drawable no longer affect it.
        result = new BitmapDrawable(context.getResources(), bm);
        return result;
    }


    /***
     * 传递2个颜色值
     *
     * @param color
     * @return
     */
    public static GradientDrawable getDrawableByColor(String color) {
        // Expects exactly two comma-separated colors: "c1,c2" becomes a left-to-right gradient
        // from c1 to c2, while null, empty, a single color or three parts all return null; each
        // part is passed to ColorUtil.parseColor untrimmed.
        if (!TextUtil.isEmpty(color)) {
            String[] strings = color.split(",");
            if (strings != null && strings.length == 2) {
                int s = ColorUtil.parseColor(strings[0]);
                int e = ColorUtil.parseColor(strings[1]);

                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{s, e});
                // Radii come in x/y pairs per corner in top-left, top-right, bottom-right,
                // bottom-left order, so only the bottom-right corner is rounded, by
                // ResUtil.px2GonX(8) on both axes.
                gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0,
                        ResUtil.px2GonX(8), ResUtil.px2GonX(8), 0, 0});
                return gradientDrawable;
            }
        }
        return null;
    }
}
