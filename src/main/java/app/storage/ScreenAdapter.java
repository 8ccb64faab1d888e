/*
 * Maps positions and sizes designed for a 1920×1080 screen onto the real screen, using static
 * metrics that init fills. getInstance re-reads those metrics from the ad manager's application
 * context on every call. createLayoutParams turns design-space position and size into
 * RelativeLayout params, with the position applied as left and top margins.
 */
package app.storage;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

public final class ScreenAdapter {
    public static final int DESIGN_WIDTH = 1920;
    public static final int DESIGN_HEIGHT = 1080;

    /**
     * Static and shared by all instances. Until init runs, these are 0 and every scaling call
     * returns 0.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static class SingletonHolder {
        public static ScreenAdapter INSTANCE = new ScreenAdapter();

        public static ScreenAdapter getInstance() {
            return INSTANCE;
        }
    }

    public static ScreenAdapter getInstance() {
        init(DalsariaAdManager.getInstance().getApplicationContext());
        return SingletonHolder.getInstance();
    }

    public ScreenAdapter() {
    }

    public static void init(Context context) {
        if (context != null) {
            DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            // scaledDensity includes the user's font scale, and toDp divides by it.
            density = displayMetrics.scaledDensity;
            // A height of 672 becomes 720, or else a width of 1008 becomes 1080; at most one of
            // the two is changed.
            if (screenHeight == 672) {
                screenHeight = 720;
            } else if (screenWidth == 1008) {
                screenWidth = 1080;
            }
        }
    }

    final public int scaleWidth(int size) {
        // Multiplies before dividing, so integer truncation happens once. Example: 100 on a
        // 1280-wide screen is 128000 / 1920 = 66.
        return size * screenWidth / DESIGN_WIDTH;
    }

    final public int scaleHeight(int size) {
        return size * screenHeight / DESIGN_HEIGHT;
    }

    private int scaleValue(int size) {
        // Scales against the shorter sides, so the design reference is 1080.
        return size * Math.min(screenWidth, screenHeight) / Math.min(DESIGN_WIDTH, DESIGN_HEIGHT);
    }

    final public RelativeLayout.LayoutParams createLayoutParams(int x, int y, int width, int height) {
        x = scaleWidth(x);
        y = scaleHeight(y);
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through unscaled; scaling them would turn
        // them into ordinary pixel sizes.
        width = width == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT :
                width == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : scaleWidth(width);
        height = height == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT :
                height == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : scaleHeight(height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(x, y, 0, 0);
        return params;
    }

    final public int toDp(int pixel) {
        // Example: 100 on a 720-high landscape screen scales to 66, and with density 2.0 the
        // result is 33.
        return (int) (scaleValue(pixel) / density);
    }

}
