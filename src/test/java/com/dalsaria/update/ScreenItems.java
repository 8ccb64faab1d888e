package com.dalsaria.update;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Finds on a screen the view that the program offers for clicking an item by the item's text
 * (where the remote's keys can't reach it: no view holds the focus under the test host).
 */
public final class ScreenItems {

    private ScreenItems() {
    }

    /** the view that takes the clicks of the item showing the text (the text's own or the item's) */
    public static View clickable(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim()) && root.isShown()) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                View c = withClickListener(v);
                if (c != null) {
                    return c;
                }
            }
            return null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickable(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View withClickListener(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = withClickListener(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }
}
