package com.chat.myml.http.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption of texts the server sends encrypted.
 */
public class AESUtils {

    /**
     * Decrypts Base64 AES/CBC/PKCS5Padding cipher text with a UTF-8 key (16, 24 or 32 bytes) and a
     * 16-byte UTF-8 IV. Null when anything fails (bad Base64, key, IV or padding).
     */
    public static String decrypt(String base64CipherText, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.decode(base64CipherText, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
