package com.dalsaria.ralrerix.videoposter.provider.bll.application.info;

import android.support.annotation.NonNull;

/**
 * DES (CBC, PKCS5, Base64) of request parameter values, with the app's key, or with a given key
 * used as its own IV.
 */
public final class DesHelper {

    public static final String SECRET = "CHANGEME";

    private static DesHelper desHelper;

    private final String secretKey;
    private final byte[] iv;

    public static synchronized DesHelper getInstance() {
        if (null == desHelper) {
            desHelper = new DesHelper(SECRET, SECRET.getBytes());
        }
        return desHelper;
    }

    private DesHelper(@NonNull String secretKey, @NonNull byte[] iv) {
        this.secretKey = secretKey;
        this.iv = iv;
    }

    public String encode(String plainText) throws Exception {
        return DesUtil.encode(secretKey, iv, plainText);
    }

    public String encode(String plainText, String key) throws Exception {
        return DesUtil.encode(key, key.getBytes(), plainText);
    }

}
