/*
 * Text view that shows a short tag label on a gradient background, or hides itself. Each overload
 * ends in showTvTag(String, GradientDrawable). That method sets the text and background, or hides
 * the view when the name is empty or the drawable is null. The name-only overload finds its colors
 * in three parallel static arrays of label, start color and end color.
 */
package com.dalsaria.ralrerix.videoposter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.ralrerix.util.TextUtil;
import com.dalsaria.palaemon.view.DBTextView;

public class DBTagTextView extends DBTextView {

    /**
     * Parallel arrays: txtName[i] is drawn with a gradient from colorB[i] to colorE[i], so all
     * three must keep the same length and order.
     */
    private static String[] txtName = {"免费", "HOT", "试看"};
    private static String[] colorB = {"#FFCC00", "#FF7A17", "#FFCB83"};
    private static String[] colorE = {"#FF7130", "#D21E1E", "#955701"};

    Context context;

    public DBTagTextView(Context context) {
        super(context);
        this.context = context;
        initview();
    }

    public DBTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initview();
    }

    public DBTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initview();
    }

    private void initview() {
        // Every tag gets a faint shadow, shifted down by one scaled pixel, and a bottom padding of
        // 2 set through setGonPaddingBottom.
        setShadowLayer(2f, 0, GonScreenAdapter.getInstance().scaleY(1), Color.parseColor("#20000000"));
        setGonPaddingBottom(2);
    }

    public void showTvTag(String name, String colorStartStr, String colorEndStr) {
        // If either color string is empty, the name lookup is used instead, so a known label still
        // gets its preset colors.
        if (TextUtil.isEmpty(colorStartStr) || TextUtil.isEmpty(colorEndStr)) {
            showTvTag(name);
            return;
        }
        showTvTag(name, Color.parseColor(colorStartStr), Color.parseColor(colorEndStr));
    }

    public void showTvTag(String name, @ColorInt int startColor, @ColorInt int endColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[]{startColor, endColor});
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        int radius = GonScreenAdapter.getInstance().scaleX(8);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. Only the
        // two bottom corners are rounded, by 8 scaled with scaleX.
        gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        showTvTag(name, gradientDrawable);
    }

    public void showTvTag(String name, GradientDrawable gradientDrawable) {
        if (TextUtil.isEmpty(name) || gradientDrawable == null) {
            this.setVisibility(GONE);
        } else {
            setText(name);
            setBackground(gradientDrawable);
            setVisibility(VISIBLE);
        }
    }

    /**
     * 根据名字判断设置标签
     */
    public void showTvTag(String name) {
        if (TextUtil.isEmpty(name)) {
            this.setVisibility(GONE);
            return;
        }
        // The name must match exactly, including case. A name not found in txtName leaves the
        // text, background and visibility as they were.
        for (int i = 0; i < txtName.length; i++) {
            if (name.equals(txtName[i])) {
                showTvTag(txtName[i], colorB[i], colorE[i]);
                break;
            }
        }
    }

    /**
     * 显示免费标签
     */
    public void showFreeTag() {
        showTvTag(txtName[0], colorB[0], colorE[0]);
    }
}
