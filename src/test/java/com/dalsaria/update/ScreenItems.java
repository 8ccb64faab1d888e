package com.dalsaria.update;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.ProgramDriver;

/**
 * Moves the focus over a screen's items with the remote's keys, reading each focused item's text.
 */
public final class ScreenItems {

    private ScreenItems() {
    }

    /** the text of the item that holds the focus (the focused view's own or its item's first text) */
    public static String focusedItemText(Activity activity) {
        View focus = activity == null ? null : activity.getWindow().getDecorView().findFocus();
        if (focus == null) {
            return null;
        }
        TextView text = firstText(focus);
        if (text == null && focus.getParent() instanceof View) {
            text = firstText((View) focus.getParent());
        }
        return text == null ? null : text.getText().toString().trim();
    }

    private static TextView firstText(View v) {
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** presses the key (at most max times) until the item showing the text holds the focus */
    public static boolean moveFocusTo(ProgramDriver p, String key, String text, int max) {
        for (int i = 0; i < max; i++) {
            p.settle(300);
            if (text.equals(focusedItemText(p.current()))) {
                return true;
            }
            p.press(key);
        }
        p.settle(300);
        return text.equals(focusedItemText(p.current()));
    }
}
