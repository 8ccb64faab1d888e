/*
 * Item layout that, during construction, merges a layout resource chosen by a subclass into
 * itself: bindLayout supplies the id, initParameter reads extra attributes first, and
 * onItemViewCreated runs after the merge.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.util.AttributeSet;

public class XBaseItemLayout extends XBaseShadowItemLayout {

    public XBaseItemLayout(Context context) {
        super(context);
        initChildView();
    }

    public XBaseItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParameter(attrs);
        initChildView();
    }

    public XBaseItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParameter(attrs);
        initChildView();
    }


    protected void initParameter(AttributeSet attrs) {

    }

    /**
     * Called from the constructor, so overrides run before subclass field initialisers; a result
     * of -1 means there is nothing to merge.
     */
    void initChildView() {
        int bindLayout = bindLayout();
        if (-1 == bindLayout) {
            return;
        }
        mergeView(bindLayout);
        onItemViewCreated();
    }

    protected void onItemViewCreated() {

    }

    protected int bindLayout() {
        return -1;
    }
}
