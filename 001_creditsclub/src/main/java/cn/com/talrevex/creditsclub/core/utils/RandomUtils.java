/*
 * Provides random codes and expiry offsets, all drawn from one shared SecureRandom.
 */
package cn.com.talrevex.creditsclub.core.utils;

import java.security.SecureRandom;

/**
 * 随机数工具
 */
public class RandomUtils {

    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtils() {
    }

    /**
     * 指定长度的随机串(数字与大写字母)，如邀请码
     */
    public static String getRandomString(int length) {
        // Each position is picked uniformly from the 36 characters in CHARS. A length of 0 gives
        // an empty string, and a negative length throws from the StringBuilder constructor.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 过期时间的随机增量(秒，0-599)，避免大量key同时过期
     */
    public static Long getRandomNumberForExpire() {
        return (long) RANDOM.nextInt(600);
    }
}
