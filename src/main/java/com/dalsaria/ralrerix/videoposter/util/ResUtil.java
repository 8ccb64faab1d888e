/*
 * Static helpers that read resources and display metrics through the application singleton,
 * convert between dp, sp and px, and scale design values through the GonScreenAdapter singleton.
 * Most getters catch every Throwable and return a neutral value, so callers get 0, "", an empty
 * array, null or a transparent drawable instead of an exception. Background setters pick the API
 * by platform level, and the bitmap helpers decode at full size and recycle defensively.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;

/**
 * 资源工具类
 */
public final class ResUtil {
    private static final String TAG = "ResUtil";

    private ResUtil() {
    }

    /**
     * Scales a design-space x value through the shared adapter instance; px2GonY does the same
     * vertically.
     */
    public static int px2GonX(int x) {
        return GonScreenAdapter.getInstance().scaleX(x);
    }

    public static int px2GonY(int y) {
        return GonScreenAdapter.getInstance().scaleY(y);
    }

    /**
     * dp 转 px.
     */
    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5px. Any failure, such as an application instance that has not been set, yields
        // 0.
        try {
            final float scale = VideoPosterApplication.instance.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        } catch (Throwable e) {
            return 0;
        }
    }

    public static void setTextSize(TextView textView, int size) {
        AxisUtil.scaleTxtSize(textView, size);
    }

    public static int sp2px(float spValue) {
        try {
            // Uses scaledDensity, so the result also follows the user's font-size setting.
            final float scale = VideoPosterApplication.instance.getResources().getDisplayMetrics().scaledDensity;
            return (int) (spValue * scale + 0.5f);
        } catch (Throwable e) {
            return 0;
        }
    }

    public static int px2dip(float pxValue) {
        try {
            final float scale = VideoPosterApplication.instance.getResources()
                    .getDisplayMetrics().density;
            // This is the inverse of dip2px with the same rounding: 5px at density 1.5 gives 3.33
            // + 0.5, which casts to 3.
            return (int) (pxValue / scale + 0.5f);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * This getter and those below return a neutral value instead of throwing when the instance is
     * missing or the id is unknown.
     */
    public static String getString(int id) {
        try {
            return VideoPosterApplication.instance.getString(id);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getString(int id, Object... formatArgs) {
        try {
            return VideoPosterApplication.instance.getString(id, formatArgs);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String[] getArrayString(final int id) {
        try {
            return VideoPosterApplication.instance.getResources().getStringArray(id);
        } catch (Throwable e) {
            return new String[]{};
        }
    }

    public static int getColor(int id) {
        try {
            return VideoPosterApplication.instance.getResources().getColor(id);
        } catch (Throwable e) {
            return 0;
        }
    }

    public static ColorStateList getColorStateList(int id) {
        try {
            return VideoPosterApplication.instance.getResources().getColorStateList(id);
        } catch (Throwable e) {
            return null;
        }
    }

    public static float getDimension(int id) {
        try {
            return VideoPosterApplication.instance.getResources().getDimension(id);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * The resource's int pixel size is widened to float; on failure the result is 0.
     */
    public static float getDimensionPixelSize(int id) {
        try {
            return VideoPosterApplication.instance.getResources().getDimensionPixelSize(id);
        } catch (Throwable e) {
            return 0;
        }
    }

    public static Drawable getDrawable(int id) {
        try {
            return ContextCompat.getDrawable(VideoPosterApplication.instance, id);
        } catch (Throwable e) {
            // ColorDrawable(0) is fully transparent, so callers always get a non-null drawable.
            return new ColorDrawable(0);
        }
    }

    public static Bitmap getBitmap(int id) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // RGB_565 uses two bytes per pixel and drops alpha; with inSampleSize 1 the image is
            // decoded at full resolution.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeResource(VideoPosterApplication.instance.getResources(), id, options);
        } catch (Throwable e) {
            return null;
        }
    }

    public static void setDrawable(View v, Drawable drawable) {
        try {
            // Above API 15 setBackground is used, because older releases only have
            // setBackgroundDrawable; any failure is ignored.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                v.setBackground(drawable);
            } else {
                v.setBackgroundDrawable(drawable);
            }
        } catch (Throwable e) {
        }
    }

    public static void setBitmap(Context context, View v, Bitmap bitmap) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                v.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            } else {
                v.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
            }
        } catch (Throwable e) {
        }
    }

    /**
     * There is no try here, so unlike the getters above, a missing application instance throws.
     */
    public static int getWindowWidth() {
        return VideoPosterApplication.instance.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight() {
        return VideoPosterApplication.instance.getResources().getDisplayMetrics().heightPixels;
    }

    public static int[] getArrayInteger(int id, int defValue) {
        // getIntArray only supplies an array of the right length; each slot is then overwritten
        // with the item's resource id, or defValue. The TypedArray is recycled before returning.
        TypedArray resource = VideoPosterApplication.instance.getResources().obtainTypedArray(id);
        int[] array = VideoPosterApplication.instance.getResources().getIntArray(id);
        for (int i = 0; i < array.length; i++) {
            array[i] = resource.getResourceId(i, defValue);
        }
        resource.recycle();
        return array;
    }

    /**
     * Null and already recycled bitmaps are skipped, so calling this again on the same bitmaps is
     * harmless.
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        for (Bitmap bmp : bitmaps) {
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }
}
