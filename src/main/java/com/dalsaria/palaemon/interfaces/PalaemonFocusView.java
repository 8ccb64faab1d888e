package com.dalsaria.palaemon.interfaces;

/**
 * A focusable palaemon view: as a container, plus a key listener that sees keys first.
 */
public interface PalaemonFocusView extends PalaemonFocusViewGroup {

    void setOnPalaemonKeyListener(PalaemonKeyListener palaemonKeyListener);
}
