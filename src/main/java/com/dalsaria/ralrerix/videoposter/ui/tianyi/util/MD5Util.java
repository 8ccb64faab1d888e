/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or an empty string if hashing
 * throws, which includes null text.
 */
package com.dalsaria.ralrerix.videoposter.ui.tianyi.util;

import java.security.MessageDigest;

public class MD5Util {

    public static String digest(String text) {
        try {
            StringBuilder builder = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] byt = messageDigest.digest(text.getBytes());
            for (byte b : byt) {
                String s = Integer.toHexString(b & 0xFF);
                // Integer.toHexString drops leading zeros, so byte 0x0A gives "a", which is padded
                // to "0a".
                if (s.length() < 2) {
                    builder.append(0);
                }
                builder.append(s);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
