/*
 * Static helpers for views. They resize views that implement IGonView while focusability is
 * switched off, set visibility only when it differs from the target, and check whether a
 * TextView's last laid-out line is ellipsized.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.support.annotation.NonNull;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.gonzalez.core.IGonView;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;

public final class ViewUtil {

    private ViewUtil() {

    }

    public static void setGonHeight(View view, int height) {
        // Views that do not implement IGonView are ignored. Focusability is cleared during the
        // resize and restored only if it was on, so a non-focusable view stays non-focusable.
        if (!(view instanceof IGonView)) return;
        //改变尺寸期间临时取消可获取焦点
        boolean focusable = view.isFocusable();
        if (focusable) view.setFocusable(false);
        ((IGonView) view).setGonHeight(height);
        if (focusable) view.setFocusable(true);
    }

    public static void setGonWidth(View view, int width) {
        if (!(view instanceof IGonView)) return;
        boolean focusable = view.isFocusable();
        if (focusable) view.setFocusable(false);
        ((IGonView) view).setGonWidth(width);
        if (focusable) view.setFocusable(true);
    }

    public static void setGonSize(View view, int width, int height) {
        if (!(view instanceof IGonView)) return;
        boolean focusable = view.isFocusable();
        if (focusable) view.setFocusable(false);
        ((IGonView) view).setGonSize(width, height);

        if (focusable) view.setFocusable(true);
    }

    /**
     * Each visibility helper ignores null and skips setVisibility when the view is already in the
     * target state.
     */
    public static void showView(View view) {
        if (view == null) return;
        if (view.getVisibility() != View.VISIBLE) view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        if (view == null) return;
        if (view.getVisibility() != View.GONE) view.setVisibility(View.GONE);
    }

    public static void invisibleView(View view) {
        if (view == null) return;
        if (view.getVisibility() != View.INVISIBLE) view.setVisibility(View.INVISIBLE);
    }

    /**
     * 计算TextView内容是否超过最大行数
     */
    public static boolean isTxtViewEllipsized(@NonNull TextView textView) {
        // Empty text counts as not ellipsized, and nothing is measured.
        if (TextUtil.isEmpty(textView.getText())) return false;
        // Before the first layout pass getLayout returns null, so a view that has not been laid
        // out yet reports false.
        Layout layout = textView.getLayout();
        if (layout == null) return false;
        int lineCount = layout.getLineCount();
        // Only the last line is checked; with three laid-out lines, for example,
        // getEllipsisCount(2) above 0 means characters were cut from the third line.
        return layout.getEllipsisCount(lineCount - 1) > 0;
    }

}
