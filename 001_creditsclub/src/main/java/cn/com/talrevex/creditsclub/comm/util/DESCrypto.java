/*
 * Turns text into Base64 triple-DES cipher text and back with one fixed key shared with page
 * scripts; each call builds a fresh Cipher, because a Cipher instance keeps state between calls.
 */
package cn.com.talrevex.creditsclub.comm.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES加解密（地址信息与页面JS之间传输）。
 * DESede/ECB/PKCS5Padding, 24-byte key, Base64 text; the page side is the same as
 * CryptoJS.TripleDES with CryptoJS.enc.Utf8.parse(KEY), mode ECB, padding Pkcs7.
 */
public class DESCrypto {

    private static final String ALGORITHM = "DESede";

    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    /**
     * 与页面JS共用的密钥
     */
    private static final String KEY = "addrDetailSharedKey3DES!";

    private DESCrypto() {
    }

    public static String encrypt3DE(String text) throws Exception {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decryptJS3DES(String cipherText) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE);
        // Throws if the input is not valid Base64 or if the padding check fails, for example when
        // the page side used a different key.
        return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The UTF-8 bytes of KEY become the key directly, so KEY must keep the 24-byte length the
        // class comment names for DESede to accept it.
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), ALGORITHM));
        return cipher;
    }
}
