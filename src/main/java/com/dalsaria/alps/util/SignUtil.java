package com.dalsaria.alps.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * The sign of an analytics request: MD5 of vname, time, the random string and the SDK key.
 */
public final class SignUtil {

    public static final String SIGN_KEY = "alps_sign_key";
    private static final String NUMBERS_AND_LOWERCASE = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private SignUtil() {
    }

    public static String getRandomNumbersAndLowercaseString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(NUMBERS_AND_LOWERCASE.charAt(RANDOM.nextInt(NUMBERS_AND_LOWERCASE.length())));
        }
        return sb.toString();
    }

    public static String getSign(String vname, String time, String randStr) {
        return md5(String.valueOf(vname) + time + randStr + SIGN_KEY);
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
