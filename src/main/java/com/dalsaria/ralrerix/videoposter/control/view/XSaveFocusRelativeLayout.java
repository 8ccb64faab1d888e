/*
 * When this layout is asked for focus, it returns focus to the child that last held focus inside
 * it instead of choosing a child anew. While saveFocus is on, focusSearch stores the currently
 * focused view in lastFocus as focus leaves. The directional requestFocus then tries that view
 * first and clears it once the view accepts. The remaining overrides only call through to the
 * parent class.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class XSaveFocusRelativeLayout extends XRelativeLayout {

    public static final String TAG="XSaveFocusRelativeLayout";

    public XSaveFocusRelativeLayout(Context context) {
        super(context);
        initView();
    }

    public XSaveFocusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XSaveFocusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 是否保存最后一次获取焦点的view
     */
    private boolean saveFocus=false;

    /**
     * 保存最后一次聚焦的view
     */
    private View lastFocus;

    private void initView(){
        setFocusable(true);
    }

    /**
     * Defaults to false. While it is false, nothing is recorded and requestFocus skips lastFocus
     * and behaves as in the parent.
     */
    public void setSaveFocus(boolean saveFocus) {
        this.saveFocus = saveFocus;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (saveFocus){
            lastFocus=focused;
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean result=false;
        // A stored view that refuses focus stays stored, and the parent handles the request. On
        // success the view is cleared, so it is used only once per search.
        if (saveFocus&&lastFocus!=null)
            result=lastFocus.requestFocus();
        if (result)
            lastFocus=null;
        return result||super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    @Override
    protected boolean dispatchGenericFocusedEvent(MotionEvent event) {
        return super.dispatchGenericFocusedEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public View focusSearch(int direction) {
        return super.focusSearch(direction);
    }
}
