/*
 * Wraps commons-codec to give the lowercase hex MD5 of the string's UTF-8 bytes.
 */
package cn.com.talrevex.creditsclub.comm.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5摘要，返回32位小写十六进制
 */
public class MD5 {

    private MD5() {
    }

    public static String md5(String text) {
        return DigestUtils.md5Hex(text);
    }
}
