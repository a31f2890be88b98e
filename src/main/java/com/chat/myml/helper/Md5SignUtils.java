package com.chat.myml.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signature of third-party pay requests.
 */
public class Md5SignUtils {

    /** Lower-case MD5 hex of {@code params + "&key=" + key}, e.g. params "a=1&b=2" signs "a=1&b=2&key=K". */
    public static String Third_MD5_Sign(String params, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((params + "&key=" + key).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
