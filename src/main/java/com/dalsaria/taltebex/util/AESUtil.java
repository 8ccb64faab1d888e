/*
 * Encrypts strings with AES and renders the ciphertext as upper-case hex, and loads bitmaps from
 * the app's assets through the ad manager's application context. Encrytor and encryptAesCbc both
 * pass their cipher output to bytesToHex. The two native methods are declared here, but their
 * bodies are not Java code.
 */
package com.dalsaria.taltebex.util;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import java.io.InputStream;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密算法
 */
public final class AESUtil {
    public static final String TAG = "AESUtil";
    /**
     * A fixed 16-byte IV, the AES block size, which encryptAesCbc uses on every call.
     */
    public static final byte[] iv = new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 6,
            7, 8};// 初始向量偏移，16字节


    public native static String getValidate(String key);

    public native static String getAdValidate(String key);

    @SuppressLint("GetInstance")
    public static String Encrytor(String key, String value) {
        try {
            byte[] rawKey = key.getBytes("UTF-8");
            // The key is fitted to exactly 16 bytes (AES-128). Longer UTF-8 keys are cut short and
            // shorter ones are zero-padded: a 5-byte key fills keyByte[0..4] and leaves 11 zero
            // bytes.
            byte[] keyByte = new byte[16];

            for (int i = 0; i < rawKey.length && i < keyByte.length; ++i) {
                keyByte[i] = rawKey[i];
            }

            SecretKeySpec skeySpec = new SecretKeySpec(keyByte, "AES");
            // The transformation "AES" names no mode or padding, so the provider's defaults apply.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
            return bytesToHex(encrypted);
        } catch (Throwable e) {
            // Any failure, including a null key or value, yields null rather than an exception.
            return null;
        }

    }

    public static String encryptAesCbc(byte[] key, String value)
            throws Throwable {
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        // Unlike Encrytor, nothing resizes the key here. Lengths other than 16, 24 or 32 bytes
        // fail in init, and that error is thrown to the caller.
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, zeroIv);
        byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
        return bytesToHex(encrypted);
    }

    public static String bytesToHex(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();

        for (byte element : src) {
            // Masking with 255 maps signed bytes to 0..255, so -1 becomes 255 and prints as "ff"
            // instead of a negative value. A single hex digit gets a leading zero, so each byte
            // yields exactly two characters.
            int v = element & 255;
            String hv = Integer.toHexString(v);

            if (hv.length() == 1) {
                hv = "0" + hv;
            }

            stringBuilder.append(hv.toUpperCase(Locale.ENGLISH));
        }

        return stringBuilder.toString();
    }

    @SuppressWarnings("deprecation")
    public static Bitmap loadAssetBitmap(String fileName) {
        // This lookup is outside the try, so an exception here reaches the caller. Failures while
        // opening or decoding the asset return null instead.
        AssetManager am = DalsariaAdManager.getInstance().getApplicationContext().getResources().getAssets();
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = am.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
        }

        return bitmap;


    }
}
