/*
 * Encrypts a string with DES in CBC mode and PKCS5 padding, returning the raw cipher bytes, or
 * null when any step throws.
 */
package com.dalsaria.ralrerix.videoposter.ui.tianyi.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESCBCUtil {

    public static byte[] desEncrypt(String text, String key, String encode) {
        try {
            byte[] byKey = null;
            byte[] byContent = null;
            // A null or blank encode falls back to the platform default charset for both the key
            // and the text.
            if (encode == null || encode.trim().isEmpty()) {
                byKey = key.getBytes();
                byContent = text.getBytes();
            } else {
                byKey = key.getBytes(encode);
                byContent = text.getBytes(encode);
            }

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory sfactory = SecretKeyFactory.getInstance("DES");
            // DESKeySpec needs at least 8 key bytes and the IV must be exactly 8 bytes, so the key
            // has to encode to exactly 8 bytes. Otherwise the exception is caught and null is
            // returned.
            DESKeySpec desKeySpec = new DESKeySpec(byKey);
            SecretKey secKey = sfactory.generateSecret(desKeySpec);
            // The key bytes double as the IV
            IvParameterSpec iv = new IvParameterSpec(byKey);
            cipher.init(Cipher.ENCRYPT_MODE, secKey, iv);
            // Output length is the text length rounded up to the next multiple of 8: 5 bytes give
            // 8, and 8 bytes give 16.
            return cipher.doFinal(byContent);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
