package com.zenderex.pandora.define;

import android.view.View;

/**
 * Told when an action handler's animation on a view starts and ends.
 */
public interface OnPandoraListener {

    void onAnimationStart(View view);

    void onAnimationEnd(View view);
}
