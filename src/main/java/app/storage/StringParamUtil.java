/*
 * Small string checks, plus a parser that extracts the h5Url value from a comma-separated
 * clickParams string.
 */
package app.storage;

import android.text.TextUtils;

import app.sdk.core.remote.error.exception.AdViewBase;

public final class StringParamUtil {


    public static boolean isBlank(CharSequence cs) {
        // A string made only of whitespace counts as blank.
        return cs == null || cs.toString().trim().length() == 0;
    }

    public static boolean equalsSafe(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }


    public static String parseH5Url(String clickParams) {
        String h5Url = "";
        if (!TextUtils.isEmpty(clickParams)) {
            String[] clickParamsArr = clickParams.split(",");
            for (String item : clickParamsArr) {
                // The first item that starts with "h5Url" and contains a colon wins. Its value is
                // everything after the first colon, e.g. "a:1,h5Url:abc:d" gives "abc:d".
                if (item.startsWith("h5Url") && item.contains(":")) {
                    h5Url = item.substring(item.indexOf(':') + 1, item.length());
                    break;
                }
            }
            // Non-empty input with no usable h5Url throws AdViewBase, while empty or null input
            // returns an empty string.
            if (TextUtils.isEmpty(h5Url)) {
                throw new AdViewBase("clickParams or h5Url Failure to conform to specifications!");
            }
        }
        return h5Url;
    }

}
