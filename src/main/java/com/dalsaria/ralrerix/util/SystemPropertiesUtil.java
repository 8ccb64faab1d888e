/*
 * Returns constant device values: a ROM code of 0 and "unknown" for every model and version
 * string, while loadRecentApp ignores its context and does nothing.
 */
package com.dalsaria.ralrerix.util;

import android.content.Context;
import android.support.annotation.NonNull;

public class SystemPropertiesUtil {

    public static int getRomCode(){
        return 0;
    }

    @NonNull
    public static String getProductModeNumber(){
        return "unknown";
    }

    @NonNull
    public static String getRomVersion(){
        return "unknown";
    }

    public static void loadRecentApp(Context context) {
    }

    public static String getRomOutModel(){
        return "unknown";
    }

    public static String getSystemVersion() {
        return "unknown";
    }
}
