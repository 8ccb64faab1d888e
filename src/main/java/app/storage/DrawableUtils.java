package app.storage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Shape drawables of the ad views: solid and rounded fills, strokes, and focus states.
 */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    public static GradientDrawable createSolidDrawable(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    public static GradientDrawable createRoundedDrawable(int color, float radius) {
        return createSolidDrawable(color, radius);
    }

    /** A fill with its own radius per corner: top-left, top-right, bottom-right, bottom-left. */
    public static GradientDrawable createCornerDrawable(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return d;
    }

    /** A filled, stroked, rounded shape. */
    public static GradientDrawable createStrokeDrawable(Context context, int shadowColor, int shadowWidth, int strokeColor,
                                                        int strokeWidth, int fillColor, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(fillColor);
        d.setStroke(strokeWidth, strokeColor);
        d.setCornerRadius(radius);
        return d;
    }

    /** The focused look: a shadow ring under a stroked, rounded fill. */
    public static Drawable createFocusDrawable(Context context, int shadowColor, int shadowWidth, int strokeColor,
                                               int strokeWidth, int fillColor, float radius) {
        GradientDrawable shadow = new GradientDrawable();
        shadow.setColor(Color.TRANSPARENT);
        shadow.setStroke(shadowWidth, shadowColor);
        shadow.setCornerRadius(radius + shadowWidth);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{shadow,
                createStrokeDrawable(context, shadowColor, shadowWidth, strokeColor, strokeWidth, fillColor, radius)});
        layers.setLayerInset(1, shadowWidth, shadowWidth, shadowWidth, shadowWidth);
        return layers;
    }

    /** focused when focused, normal otherwise. */
    public static StateListDrawable createStateDrawable(Drawable focused, Drawable normal) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_focused}, focused);
        d.addState(new int[]{}, normal);
        return d;
    }
}
