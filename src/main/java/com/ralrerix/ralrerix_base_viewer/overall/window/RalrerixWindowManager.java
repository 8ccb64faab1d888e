/*
 * Queues overlay windows so that one shows at a time. addWindow appends to saveList and, when
 * nothing is showing, hands the window to a TakeWindowRunnable running on its own thread. That
 * thread passes the window back through the handler as a WINDOW_TAKE message, and handleMessage
 * shows it if overlay permission still holds and removes it from saveList. A window that has
 * finished calls takeNext, which hands on the head of saveList or clears hasWindowShowing. The
 * handler uses the looper of the thread that first calls getInstance, so messages are handled on
 * that thread.
 */
package com.ralrerix.ralrerix_base_viewer.overall.window;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理悬浮窗请求
 */

public class RalrerixWindowManager implements Handler.Callback {
    /**
     * Message code used for windows coming back from the background thread.
     */
    public static final int WINDOW_TAKE = 0;
    /**
     * True from the moment a window is handed on until takeNext finds saveList empty.
     */
    private boolean hasWindowShowing = false;
    private Handler handler = new Handler(this);
    private TakeWindowRunnable takeWindowRunnable;
    /**
     * Windows waiting to show, kept in insertion order; each leaves the list in handleMessage.
     */
    private List<OverallBaseWindow> saveList = new ArrayList<>();

    public static RalrerixWindowManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Each instance starts one background thread that blocks until a window is handed to it.
     */
    public RalrerixWindowManager() {
        takeWindowRunnable = new TakeWindowRunnable(handler);
        new Thread(takeWindowRunnable).start();
    }

    static class Holder {
        /**
         * Built when Holder is first initialized, that is, on the first getInstance call.
         */
        static RalrerixWindowManager INSTANCE = new RalrerixWindowManager();

        private Holder() {
        }
    }

    public void addWindow(OverallBaseWindow window) {
        String tag = getClass().getSimpleName();
        // Without overlay permission the window is dropped, not queued.
        if (!checkOverlyPermission(window)) {
            return;
        }
        saveList.add(window);
        // While a window shows, new ones only wait in saveList until takeNext reaches them.
        if (!hasWindowShowing) {
            hasWindowShowing = true;
            takeWindowRunnable.save(window);
        }
    }

    public void addDefaultAppWindow(Context context, @Nullable String title, @DrawableRes int iconRes, @Nullable String des) {
        OverallAppWindow window = new OverallAppWindow(context);
        // Permission is checked before the content is set, so no work is spent on a window that
        // cannot show.
        if (!checkOverlyPermission(window)) {
            return;
        }
        window.setTitle(title).setIcon(iconRes).setSubTitle(des);
        addWindow(window);
    }

    public void addDefaultAppWindow(Context context, @Nullable String title, @NonNull Drawable drawable, @Nullable String des) {
        OverallAppWindow window = new OverallAppWindow(context);
        if (!checkOverlyPermission(window)) {
            return;
        }
        window.setTitle(title).setIcon(drawable).setSubTitle(des);
        addWindow(window);
    }

    public void addDefaultImgWindow(Context context, @Nullable String img) {
        OverallImgWindow window = new OverallImgWindow(context);
        if (!checkOverlyPermission(window)) {
            return;
        }
        window.setImg(img);
        addWindow(window);
    }

    public void addDefaultMsgWindow(Context context, @Nullable String title, @DrawableRes int iconRes, @Nullable String des) {
        OverallMsgWindow window = new OverallMsgWindow(context);
        if (!checkOverlyPermission(window)) {
            return;
        }
        window.setTitle(title).setIcon(iconRes).setSubTitle(des);
        addWindow(window);
    }

    public void addDefaultMsgWindow(Context context, @Nullable String title, @Nullable String icon, @Nullable String des) {
        OverallMsgWindow window = new OverallMsgWindow(context);
        if (!checkOverlyPermission(window)) {
            return;
        }
        window.setTitle(title).setIcon(icon).setSubTitle(des);
        addWindow(window);
    }

    public void addDefaultAppWindow(Context context, @Nullable String title, @Nullable String icon, @Nullable String des) {
        OverallAppWindow window = new OverallAppWindow(context);
        if (!checkOverlyPermission(window)) {
            return;
        }
        window.setTitle(title).setIcon(icon).setSubTitle(des);
        addWindow(window);
    }

    public void addDefaultAppWindow(Context context, @Nullable WindowMessage windowMessage) {
        if (windowMessage == null) {
            return;
        }
        // Only title, icon and subTitle are passed on. A WindowMessage built with a Drawable
        // uses its drawable as the icon.
        if (windowMessage.drawable != null) {
            addDefaultAppWindow(context, windowMessage.title, windowMessage.drawable, windowMessage.subTitle);
            return;
        }
        addDefaultAppWindow(context, windowMessage.title, windowMessage.icon, windowMessage.subTitle);
    }

    public void takeNext() {
        if (saveList.size() == 0) {
            hasWindowShowing = false;
        } else {
            hasWindowShowing = true;
            // The head is handed on but stays in saveList until handleMessage removes it.
            takeWindowRunnable.save(saveList.get(0));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WINDOW_TAKE://取出了一个window.
                OverallBaseWindow window = (OverallBaseWindow) msg.obj;
                // Checked again because permission may have been revoked while the window waited.
                boolean shown = checkOverlyPermission(window);
                if (shown) {
                    window.show();
                }
                saveList.remove(window);
                // A shown window calls takeNext itself when dismissed, but a skipped one does not,
                // so the queue is advanced here.
                if (!shown) {
                    takeNext();
                }
                break;
        }
        // Returning false also lets the Handler's own handleMessage run, which here is the default
        // one.
        return false;
    }


    /**
     * 检测悬浮窗权限
     *
     * @param baseWindow
     * @return
     */
    private boolean checkOverlyPermission(OverallBaseWindow baseWindow) {
        // Below API 23 overlay permission is granted at install time, so the check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // 6.0 才用动态权限
            boolean canDrawOverlays = Settings.canDrawOverlays(baseWindow.getContext());
            if (!canDrawOverlays) {
                return false;
            }
        }
        return true;
    }

    /**
     * Holds the values for an app window. The constructor used decides whether icon or drawable is
     * set, and addDefaultAppWindow prefers the drawable.
     */
    public static final class WindowMessage {
        public String title;
        public String icon;
        public Drawable drawable;
        public String subTitle;

        public WindowMessage(String title, String icon, String subTitle) {
            this.title = title;
            this.icon = icon;
            this.subTitle = subTitle;
        }

        public WindowMessage(String title, Drawable drawable, String subTitle) {
            this.title = title;
            this.drawable = drawable;
            this.subTitle = subTitle;
        }
    }
}
