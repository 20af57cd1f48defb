/*
 * Stand-in for the maker's utility library (cn.com.talrevex.wolf), which can't be had here:
 * only the members this program calls.
 */
package cn.com.talrevex.wolf.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) keyed by a string: a key of 16, 24 or 32 UTF-8 bytes is used as is,
 * any other key through its MD5 digest (16 bytes). Base64 is the standard alphabet; decoding
 * also takes the URL-safe one.
 */
public class SecurityUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private SecurityUtils() {
    }

    public static byte[] encodeByAes(String data, String key) {
        return aes(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8), key);
    }

    public static byte[] decodeByAes(byte[] data, String key) {
        return aes(Cipher.DECRYPT_MODE, data, key);
    }

    public static String encode2StringByBase64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decodeBase64(String data) {
        return org.apache.commons.codec.binary.Base64.decodeBase64(data);
    }

    private static byte[] aes(int mode, byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(aesKey(key), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("aes failed", e);
        }
    }

    private static byte[] aesKey(String key) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        if (k.length == 16 || k.length == 24 || k.length == 32) {
            return k;
        }
        return MessageDigest.getInstance("MD5").digest(k);
    }
}
