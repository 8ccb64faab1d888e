package com.dalsaria.ralrerix.videoposter.util;

import android.view.KeyEvent;

/**
 * Key code and key action checks used by the remote-control handlers.
 */
public class KeyCodeUtil {

    public static boolean isActionDown(KeyEvent event) {
        return event != null && event.getAction() == KeyEvent.ACTION_DOWN;
    }

    public static boolean isActionUp(KeyEvent event) {
        return event != null && event.getAction() == KeyEvent.ACTION_UP;
    }

    /**
     * The remote's OK key: DPAD center, ENTER and the numeric-pad ENTER.
     */
    public static boolean isCenter(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
    }

    public static boolean isUp(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP;
    }

    public static boolean isDown(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
    }

    public static boolean isLeft(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
    }

    public static boolean isRight(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    public static boolean isBack(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE;
    }

    public static boolean isMenu(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MENU;
    }
}
