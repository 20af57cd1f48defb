/*
 * Stand-in for the maker's utility library (cn.com.talrevex.wolf), which can't be had here:
 * only the members this program calls.
 */
package cn.com.talrevex.wolf.utils;

import java.nio.charset.StandardCharsets;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * Blowfish (ECB, PKCS5 padding) with the UTF-8 bytes of the key string (4 to 56 bytes).
 * Cipher text is lowercase hex of the encrypted UTF-8 bytes.
 */
public class BlowfishUtils {

    private static final String ALGORITHM = "Blowfish";
    private static final String TRANSFORMATION = "Blowfish/ECB/PKCS5Padding";

    private BlowfishUtils() {
    }

    public static String encryptBlowfish(String text, String key) {
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key);
            return Hex.encodeHexString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("blowfish encrypt failed", e);
        }
    }

    public static String decryptBlowfish(String cipherText, String key) {
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Hex.decodeHex(cipherText)), StandardCharsets.UTF_8);
        } catch (DecoderException e) {
            throw new IllegalArgumentException("not a hex cipher text", e);
        } catch (Exception e) {
            throw new IllegalStateException("blowfish decrypt failed", e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
        return cipher;
    }
}
