package com.dalsaria.palaemon.interfaces;

import android.view.KeyEvent;
import android.view.View;

/**
 * Gets a palaemon view's key-down events first; true consumes the key.
 */
public interface PalaemonKeyListener {
    boolean onPalaemonKeyListener(View view, int keyCode, KeyEvent event);
}
