package com.dalsaria.alps.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of the analytics request fields with the SDK key, Base64 without
 * line breaks.
 */
public final class DesHelper {

    public static final String DES_KEY = "alps2019";
    private static final DesHelper INSTANCE = new DesHelper();

    private DesHelper() {
    }

    public static DesHelper getInstance() {
        return INSTANCE;
    }

    public String encode(String text) throws Exception {
        if (text == null) {
            text = "";
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
