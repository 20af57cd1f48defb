/*
 * Stand-in for the maker's utility library (cn.com.talrevex.wolf), which can't be had here:
 * only the members this program calls.
 */
package cn.com.talrevex.wolf.utils;

import java.util.UUID;

public class UUIDUtils {

    private UUIDUtils() {
    }

    /** A random UUID as 32 lowercase hex digits, without dashes. */
    public static String createUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
