package com.ky.com.usdk.net;

import android.util.Base64;

import com.ky.com.usdk.Constant;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request encryption. Each instance draws a random 8-character DES key from the character sets
 * its flags pick (digits, lower case, upper case, symbols); with no set picked there is no key
 * and data goes as it is. The key travels DES-encrypted with Constant.CLIENTKEY, both Base64.
 */
public class Encrypt {
    private static final String[] CHARS = {"0123456789", "abcdefghijklmnopqrstuvwxyz",
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ", "!@#$%^&*()-_=+"};
    private static final SecureRandom RANDOM = new SecureRandom();
    // The key of the newest instance, which encode() uses.
    private static String newestKey;
    private final String key;

    public Encrypt(boolean digit, boolean lower, boolean upper, boolean symbol) {
        boolean[] flags = {digit, lower, upper, symbol};
        StringBuilder chars = new StringBuilder();
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                chars.append(CHARS[i]);
            }
        }
        if (chars.length() == 0) {
            key = null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
            }
            key = sb.toString();
        }
        newestKey = key;
    }

    /**
     * The key, encrypted with the client key; "" when there is none.
     */
    public String getKey() {
        return key == null ? "" : des(key, Constant.CLIENTKEY);
    }

    public static String encode(String data) {
        String k = newestKey;
        return k == null ? data : des(data, k);
    }

    private static String des(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
