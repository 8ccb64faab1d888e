package com.dalsaria.update.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The update server sends its JSON Base64-encoded; a body that is plain JSON already is kept.
 */
public final class ResponseDecoder {

    private ResponseDecoder() {
    }

    public static String decode(String body) {
        if (body == null) {
            return "";
        }
        String s = body.trim();
        if (s.startsWith("{")) {
            return s;
        }
        return new String(Base64.decode(s, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
