package com.dalsaria.andes.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES in CBC mode with PKCS5 padding; text is carried as Base64.
 */
public final class DesUtil {

    private DesUtil() {
    }

    private static byte[] crypt(int mode, String key, byte[] iv, byte[] data) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, factory.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))), new IvParameterSpec(iv, 0, 8));
        return cipher.doFinal(data);
    }

    public static String encode(String key, byte[] iv, String plainText) throws Exception {
        return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, key, iv, plainText.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decode(String key, byte[] iv, String encryptText) throws Exception {
        return new String(crypt(Cipher.DECRYPT_MODE, key, iv, Base64.getDecoder().decode(encryptText)), StandardCharsets.UTF_8);
    }

    public static byte[] decode(String key, byte[] iv, byte[] encryptData) throws Exception {
        return crypt(Cipher.DECRYPT_MODE, key, iv, encryptData);
    }
}
