/*
 * Serializable value object holding one int type code, where HOME_SHORT is the only defined value.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.rxbus;

import java.io.Serializable;

public class HomeKeyEvent implements Serializable {
    public static final int HOME_SHORT = 1;
    private int type;

    public HomeKeyEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
