/*
 * Builds a PKCE pair: generateCodeVerifier returns a random string of unreserved URL characters,
 * and generateCodeChallenge turns that same verifier into its S256 challenge, which is the SHA-256
 * digest in unpadded URL-safe Base64.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class PKCEGenerator {

    public static String generateCodeVerifier() {

        SecureRandom random = new SecureRandom();
        StringBuilder codeVerifier = new StringBuilder();
        // nextInt(86) gives 0 to 85, so the length runs from 43 to 128.
        int length = 43 + random.nextInt(86);
        String charPool = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~";
        for (int i = 0; i < length; i++) {
            codeVerifier.append(charPool.charAt(random.nextInt(charPool.length())));
        }
        return codeVerifier.toString();
    }

    public static String generateCodeChallenge(String codeVerifier) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        byte[] digest = messageDigest.digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
        // A 32-byte digest encodes to 43 characters when padding is dropped.
        return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING);
    }
}
