package com.dalsaria.palaemon.interfaces;

import android.view.View;

import com.dalsaria.palaemon.entity.FocusedBgResource;

/**
 * A focusable palaemon container: the views or ids that d-pad keys move focus to, a focus listener
 * and the focus ratio / background. left()/up()/right()/down() move focus and tell whether they did.
 */
public interface PalaemonFocusViewGroup {

    void requestPalaemonFocus();

    boolean left();

    boolean up();

    boolean right();

    boolean down();

    void setFocusLeftId(int focusLeftId);

    void setFocusLeftView(View focusLeftView);

    void setFocusRightId(int focusRightId);

    void setFocusRightView(View focusRightView);

    void setFocusUpId(int focusUpId);

    void setFocusUpView(View focusUpView);

    void setFocusDownId(int focusDownId);

    void setFocusDownView(View focusDownView);

    void setOnPalaemonFocusListener(PalaemonFocusListener palaemonFocusListener);

    float getOnFocusRatio();

    void setOnFocusRatio(float onFocusRatio);

    FocusedBgResource getOnFocusBgRes();

    void setOnFocusBgRes(FocusedBgResource onFocusBgRes);
}
