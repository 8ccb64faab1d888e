/*
 * Reports two facts about the device from a Context's system services and configuration: whether
 * the UI mode is television, and whether the screen size class is large or bigger.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    public static boolean isTvUiMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isLargeScreen(Context context) {
        // Masking keeps only the size bits of screenLayout. Since the size constants are ordered,
        // both LARGE and XLARGE pass, while SMALL and NORMAL do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
