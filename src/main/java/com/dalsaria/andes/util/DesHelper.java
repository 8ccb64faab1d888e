/*
 * Lazily created shared instance that passes encoding and decoding of strings and byte arrays to
 * DesUtil. The no-key overloads use the SECRET constant as the key and its bytes as the IV. The
 * overloads that take a key use that key's bytes as the IV in the same way.
 */
package com.dalsaria.andes.util;

import android.support.annotation.NonNull;

public final class DesHelper {

    public static final String SECRET = "CHANGEME";

    private static DesHelper desHelper;

    private String secretKey;
    private byte[] iv;

    public static DesHelper getInstance(){
        if(null == desHelper){
            desHelper = new DesHelper(SECRET, SECRET.getBytes());
        }
        return desHelper;
    }


    private DesHelper(@NonNull String secretKey, @NonNull byte[] iv){
        this.secretKey = secretKey;
        this.iv = iv;
    }


    final public String encode(String plainText) throws Exception{
        return DesUtil.encode(secretKey, iv, plainText);
    }

    /**
     * getBytes() uses the platform default charset, so the IV derived from a key depends on that
     * charset.
     */
    final public String encode(String key, String plainText) throws Exception{
        return DesUtil.encode(key, key.getBytes(), plainText);
    }

    public final String decode(String plainText) throws Exception{
        return DesUtil.decode(secretKey, iv, plainText);
    }

    public final String decode(String key, String plainText) throws Exception{
        return DesUtil.decode(key, key.getBytes(), plainText);
    }

    public final byte[] decode(String key, byte[] encryptData) throws  Exception{
        return DesUtil.decode(key, key.getBytes(), encryptData);
    }


    public final byte[] decode(byte[] encryptData) throws Exception{
        return DesUtil.decode(secretKey, iv, encryptData);
    }

}
