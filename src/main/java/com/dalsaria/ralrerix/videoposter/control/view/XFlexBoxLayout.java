/*
 * Wraps the flexbox container so that other code learns how the children were split into lines.
 * After each measure pass it hands the lines computed by the parent class to an optional listener.
 * Only one listener is kept, and setting a new one replaces the old.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class XFlexBoxLayout extends FlexboxLayout {

    /**
     * Null until set. While it is null, measuring reports nothing.
     */
    private OnXFlexBoxLayoutListener onXFlexBoxLayoutListener;

    public void setOnXFlexBoxLayoutListener(OnXFlexBoxLayoutListener onXFlexBoxLayoutListener) {
        this.onXFlexBoxLayoutListener = onXFlexBoxLayoutListener;
    }

    public XFlexBoxLayout(Context context) {
        super(context);
    }

    public XFlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XFlexBoxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (onXFlexBoxLayoutListener != null) {
            // Runs after super so the lines reflect this pass. Measure can run more than once per
            // layout, so the listener may be called repeatedly with the same lines.
            onXFlexBoxLayoutListener.onGetLinesListener(getFlexLines());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public interface OnXFlexBoxLayoutListener {
        void onGetLinesListener(@NonNull List<FlexLine> flexLines);
    }
}
