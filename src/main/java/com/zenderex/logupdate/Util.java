/*
 * Static helpers that format a millisecond timestamp as yyyy-MM-dd, build a random string and
 * compute an MD5 hex digest.
 */
package com.zenderex.logupdate;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

final class Util {

    private Util() {
    }

    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public static String timeRolloverDate(long time) {
        return sdf.format(new Date(time));
    }

    /**
     * Picks each character from 62 alphanumerics, then lowercases the result, so each letter has
     * 2/62 odds and each digit 1/62. A length of 0 or less gives an empty string.
     */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(62);
            sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(number));
        }
        return sb.toString().toLowerCase();
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters. If MD5 is unavailable, it logs and returns null.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes());
            hash = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            ALog.e("MD5加密失败, ");
            return null;
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Bytes below 0x10 get a leading zero so every byte takes two characters; for example,
            // 0x0A becomes 0a.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            // 按照16进制进行叠加
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
