/*
 * Writes cookies onto the response bound to the current thread by RequestTool, valid for every
 * path under the given domain; deletion sends an empty value with max age 0, which tells the
 * browser to drop the cookie.
 */
package cn.com.talrevex.creditsclub.comm.util;

import javax.servlet.http.Cookie;

/**
 * 写入当前线程响应（RequestTool）的跨域cookie
 */
public class CookieUtil {

    /**
     * 24 × 60 × 60 = 86400 seconds.
     */
    private static final int ONE_DAY_SECONDS = 24 * 60 * 60;

    private CookieUtil() {
    }

    public static void setCrossCookieFor24Hour(String name, String value, String domain) {
        addCookie(name, value, domain, ONE_DAY_SECONDS);
    }

    public static void deleteCookie(String name, String domain) {
        addCookie(name, "", domain, 0);
    }

    private static void addCookie(String name, String value, String domain, int maxAge) {
        Cookie cookie = new Cookie(name, value);
        cookie.setDomain(domain);
        cookie.setPath("/");
        cookie.setMaxAge(maxAge);
        // getResponse is null unless setRequestInThreadLocal ran on this thread.
        RequestTool.getResponse().addCookie(cookie);
    }
}
