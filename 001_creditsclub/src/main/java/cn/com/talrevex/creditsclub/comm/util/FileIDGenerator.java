/*
 * Returns random letters and digits of the requested length, for use in file names.
 */
package cn.com.talrevex.creditsclub.comm.util;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * 文件名随机串
 */
public class FileIDGenerator {

    private FileIDGenerator() {
    }

    public static String getRandomString(int length) {
        return RandomStringUtils.randomAlphanumeric(length);
    }
}
