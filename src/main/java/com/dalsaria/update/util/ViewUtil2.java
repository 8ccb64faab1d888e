package com.dalsaria.update.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * View helpers of the update dialog.
 */
public final class ViewUtil2 {

    private ViewUtil2() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Places a view at x,y of the design with width and height (-1 wrap content, -2 match parent).
     */
    public static RelativeLayout.LayoutParams layoutParams(int x, int y, int w, int h) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size(w), size(h));
        lp.leftMargin = ScreenUtil.px(x);
        lp.topMargin = ScreenUtil.px(y);
        return lp;
    }

    private static int size(int v) {
        if (v == -1) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (v == -2) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return ScreenUtil.px(v);
    }

    public static GradientDrawable gradientDrawable(int startColor, int endColor, int radius) {
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        d.setCornerRadius(radius);
        return d;
    }

    public static GradientDrawable roundRect(int color, int radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    /**
     * A background that shows the first drawable when focused, the second otherwise.
     */
    public static Drawable layerDrawable(Drawable focused, Drawable normal) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_focused}, focused);
        d.addState(new int[]{android.R.attr.state_pressed}, focused);
        d.addState(new int[]{}, normal);
        return d;
    }

    /**
     * Loads an icon from its address on a worker thread; the listener is told on the main thread.
     */
    public static void loadAppIcon(final String path, final Context context, final IconLoadListener listener) {
        if (path == null || path.length() == 0 || listener == null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Drawable icon = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    try {
                        icon = Drawable.createFromStream(in, path);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    LogUtil2.log("icon load failed: " + e);
                }
                final Drawable result = icon;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onIconLoaded(path, result);
                    }
                });
            }
        }).start();
    }

    public interface IconLoadListener {
        void onIconLoaded(String path, Drawable icon);
    }
}
