package com.dalsaria.phrike.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Percent-encodes spaces and non-ASCII characters of a URL, keeping its reserved characters.
     */
    public static String encodeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == ' ') {
                sb.append("%20");
            } else if (c > 127) {
                int cp = url.codePointAt(i);
                String s = new String(Character.toChars(cp));
                i += Character.charCount(cp) - 1;
                try {
                    sb.append(URLEncoder.encode(s, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(s);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
