/*
 * Shows the tag text only while the view is both activated and non-empty, and hides it otherwise.
 * setActivated and setText each recompute visibility through ViewUtil, so either change can show
 * or hide the tag.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.util.ViewUtil;

/**
 * Tag标签TextView
 */

public class XTagTextView extends XTextView {

    public static final String TAG = "XTagTextView";

    public XTagTextView(Context context) {
        super(context);
        initView();
    }

    public XTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
    }

    @Override
    public void setActivated(boolean activated) {
        // An unchanged activation state returns before super, which leaves visibility as setText
        // last set it.
        if (isActivated() == activated) {
            return;
        }
        super.setActivated(activated);
        if (activated && !TextUtil.isEmpty(getText().toString())) {
            ViewUtil.showView(this);
        } else {
            ViewUtil.hideView(this);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // super runs first so that getText holds the new value. For example, an activated tag
        // given "Hot" is shown, and an activated tag given an empty string is hidden.
        super.setText(text, type);
        if (isActivated() && !TextUtil.isEmpty(getText().toString())) {
            ViewUtil.showView(this);
        } else {
            ViewUtil.hideView(this);
        }
    }
}
