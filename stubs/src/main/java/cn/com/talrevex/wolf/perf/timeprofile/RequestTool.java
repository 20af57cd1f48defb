/*
 * Stand-in for the maker's utility library (cn.com.talrevex.wolf), which can't be had here:
 * only the members this program calls.
 */
package cn.com.talrevex.wolf.perf.timeprofile;

import java.util.Locale;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/** Reads client facts (cookies, IP, user agent, OS, proxy use, URL) from a servlet request. */
public class RequestTool {

    private static final String[] IP_HEADERS = {"X-Forwarded-For", "Proxy-Client-IP", "WL-Proxy-Client-IP", "X-Real-IP"};

    private RequestTool() {
    }

    /** Value of the named cookie, or null. */
    public static String getCookie(HttpServletRequest request, String name) {
        Cookie[] cookies = request.getCookies();
        if (cookies == null || name == null) {
            return null;
        }
        for (Cookie c : cookies) {
            if (name.equals(c.getName())) {
                return c.getValue();
            }
        }
        return null;
    }

    /** The client IP: first address of the proxy headers, else the remote address. */
    public static String getIpAddr(HttpServletRequest request) {
        for (String h : IP_HEADERS) {
            String v = request.getHeader(h);
            if (v != null && !v.isEmpty() && !"unknown".equalsIgnoreCase(v)) {
                int comma = v.indexOf(',');
                return (comma >= 0 ? v.substring(0, comma) : v).trim();
            }
        }
        return request.getRemoteAddr();
    }

    public static String getUserAgent(HttpServletRequest request) {
        return request.getHeader("User-Agent");
    }

    public static String getOS(HttpServletRequest request) {
        return getOS(getUserAgent(request));
    }

    /**
     * OS named by a user agent: "iOS", "Android", "Windows", "Mac OS X", "Linux" or "Unknown";
     * null for no user agent. Mobile systems are checked first ("like Mac OS X" in iPhone agents).
     */
    public static String getOS(String ua) {
        if (ua == null || ua.isEmpty()) {
            return null;
        }
        String u = ua.toLowerCase(Locale.ROOT);
        if (u.contains("iphone") || u.contains("ipad") || u.contains("ipod")) {
            return "iOS";
        }
        if (u.contains("android")) {
            return "Android";
        }
        if (u.contains("windows")) {
            return "Windows";
        }
        if (u.contains("mac os x") || u.contains("macintosh")) {
            return "Mac OS X";
        }
        if (u.contains("linux")) {
            return "Linux";
        }
        return "Unknown";
    }

    public static boolean isIos(HttpServletRequest request) {
        return "iOS".equals(getOS(request));
    }

    /** True when the request came through a proxy: a Via header or more than one forwarded address. */
    public static boolean isProxy(HttpServletRequest request) {
        if (request.getHeader("Via") != null) {
            return true;
        }
        String xff = request.getHeader("X-Forwarded-For");
        return xff != null && xff.indexOf(',') >= 0;
    }

    /** The request URL with its query string. */
    public static String getFullRequestUrl(HttpServletRequest request) {
        StringBuffer url = request.getRequestURL();
        String query = request.getQueryString();
        if (query != null) {
            url.append('?').append(query);
        }
        return url.toString();
    }
}
