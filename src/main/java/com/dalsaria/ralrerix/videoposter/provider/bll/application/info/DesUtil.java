package com.dalsaria.ralrerix.videoposter.provider.bll.application.info;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Name：DesUtil
 * Des：DES加解密工具类
 */
public final class DesUtil {
    /**
     * DES加密
     *
     * @param key     密钥
     * @param iv      偏移量
     * @param message 待加密数据
     */
    public static String encode(String key, byte[] iv, String message) throws Exception {
        //转换偏移量和密钥
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "DES");
        //生成密码
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        //对数据进行加密
        byte[] encryptData = cipher.doFinal(message.getBytes());
        return Base64.encodeToString(encryptData, Base64.NO_WRAP);
    }

    /**
     * DES解密
     *
     * @param key     密钥
     * @param iv      偏移量
     * @param message 待解密数据
     */
    public static String decode(String key, byte[] iv, String message) throws Exception {
        //转换偏移量和密钥
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "DES");
        //创建解密
        Cipher decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        decryptCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        //对数据进行解密
        byte[] decryptData = decryptCipher.doFinal(Base64.decode(message, Base64.NO_WRAP));
        return new String(decryptData);
    }

    /**
     * DES解密（Base64编码的字节数组）
     * @param key  密钥
     * @param iv    偏移量
     * @param message 待解密数据
     *
     */
    public static byte[] decode(String key, byte[] iv, byte[] message) throws Exception {
        //转换偏移量和密钥
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "DES");
        //创建解密
        Cipher decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        decryptCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        //对数据进行解密
        return decryptCipher.doFinal(Base64.decode(message, Base64.NO_WRAP));
    }
}
