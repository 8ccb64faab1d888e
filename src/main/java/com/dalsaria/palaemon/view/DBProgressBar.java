package com.dalsaria.palaemon.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.dalsaria.palaemon.delegate.PalaemonFocusViewSystemDelegate;
import com.dalsaria.palaemon.entity.FocusedBgResource;
import com.dalsaria.palaemon.helper.AnimationUtils;
import com.dalsaria.palaemon.interfaces.PalaemonFocusListener;
import com.dalsaria.palaemon.interfaces.PalaemonFocusView;
import com.dalsaria.palaemon.interfaces.PalaemonKeyListener;

/**
 * A focusable ProgressBar. D-pad keys move focus to the views or ids set (attributes pal_focus_*_id); a focus ratio
 * other than 1 (pal_focus_ratio) scales the view up while it has focus.
 */
public class DBProgressBar extends ProgressBar implements PalaemonFocusView {

    private PalaemonFocusViewSystemDelegate palaemonDelegate;

    public DBProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public DBProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DBProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        palaemonDelegate = new PalaemonFocusViewSystemDelegate(this);
        if (attrs != null) {
            palaemonDelegate.initAttributes(context, attrs);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        float ratio = palaemonDelegate.getOnFocusRatio();
        if (ratio != 1) {
            AnimationUtils.scale(this, gainFocus ? 1 : ratio, gainFocus ? ratio : 1);
        }
    }

    public void setInteractKeyDuration(int interactKeyDuration) {
        palaemonDelegate.setInteractKeyDuration(interactKeyDuration);
    }

    @Override
    public void requestPalaemonFocus() {
        palaemonDelegate.requestPalaemonFocus();
    }

    @Override
    public boolean left() {
        return palaemonDelegate.left();
    }

    @Override
    public boolean up() {
        return palaemonDelegate.up();
    }

    @Override
    public boolean right() {
        return palaemonDelegate.right();
    }

    @Override
    public boolean down() {
        return palaemonDelegate.down();
    }

    @Override
    public void setFocusLeftId(int focusLeftId) {
        palaemonDelegate.setFocusLeftId(focusLeftId);
    }

    @Override
    public void setFocusLeftView(View focusLeftView) {
        palaemonDelegate.setFocusLeftView(focusLeftView);
    }

    @Override
    public void setFocusRightId(int focusRightId) {
        palaemonDelegate.setFocusRightId(focusRightId);
    }

    @Override
    public void setFocusRightView(View focusRightView) {
        palaemonDelegate.setFocusRightView(focusRightView);
    }

    @Override
    public void setFocusUpId(int focusUpId) {
        palaemonDelegate.setFocusUpId(focusUpId);
    }

    @Override
    public void setFocusUpView(View focusUpView) {
        palaemonDelegate.setFocusUpView(focusUpView);
    }

    @Override
    public void setFocusDownId(int focusDownId) {
        palaemonDelegate.setFocusDownId(focusDownId);
    }

    @Override
    public void setFocusDownView(View focusDownView) {
        palaemonDelegate.setFocusDownView(focusDownView);
    }

    @Override
    public void setOnPalaemonFocusListener(PalaemonFocusListener palaemonFocusListener) {
        palaemonDelegate.setOnPalaemonFocusListener(palaemonFocusListener);
    }

    @Override
    public float getOnFocusRatio() {
        return palaemonDelegate.getOnFocusRatio();
    }

    @Override
    public void setOnFocusRatio(float onFocusRatio) {
        palaemonDelegate.setOnFocusRatio(onFocusRatio);
    }

    @Override
    public FocusedBgResource getOnFocusBgRes() {
        return palaemonDelegate.getOnFocusBgRes();
    }

    @Override
    public void setOnFocusBgRes(FocusedBgResource onFocusBgRes) {
        palaemonDelegate.setOnFocusBgRes(onFocusBgRes);
    }

    @Override
    public void setOnPalaemonKeyListener(PalaemonKeyListener palaemonKeyListener) {
        palaemonDelegate.setOnPalaemonKeyListener(palaemonKeyListener);
    }
}
