package com.dalsaria.ralrerix.videoposter.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dalsaria.update.Update;
import com.dalsaria.xfunc.func.XFunc1;

/**
 * The app's update check through the updater: automatic at start (a skipped version stays
 * skipped) or asked for in the settings (the callback hears whether an update is shown).
 */
public final class DalsariaUpdateUtil {

    /** this app's key at the update server */
    public static final String APP_KEY = "videoposter";
    private static final String DEFAULT_CHANNEL = "dalsaria";

    private DalsariaUpdateUtil() {
    }

    public static void init(Activity activity) {
        if (activity == null) {
            return;
        }
        Update.getInstance().check(activity, APP_KEY, getChannel(activity), false, null);
    }

    public static void init(Activity activity, final XFunc1<Boolean> callback) {
        if (activity == null) {
            return;
        }
        Update.getInstance().check(activity, APP_KEY, getChannel(activity), true, new Update.CheckListener() {
            @Override
            public void onResult(boolean hasUpdate) {
                if (callback != null) {
                    callback.call(hasUpdate);
                }
            }
        });
    }

    private static String getChannel(Activity activity) {
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta != null && meta.get("CHANNEL") != null) {
                return String.valueOf(meta.get("CHANNEL"));
            }
        } catch (Exception ignored) {
        }
        return DEFAULT_CHANNEL;
    }
}
