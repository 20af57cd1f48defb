/*
 * Stand-in for the IP-address and phone-number area databases, which can't be had here.
 * It only knows what needs no database: loopback and private IPv4 ranges, and the carrier of a
 * mainland mobile number by its first three digits. Everything else is "未知".
 * Answers are maps with the keys country, province, city, isp.
 */
package stubs.geo;

import java.util.HashMap;
import java.util.Map;

public class AreaLookup {

    private static final String UNKNOWN = "未知";

    private static final String[] MOBILE = {"134", "135", "136", "137", "138", "139", "147", "150", "151", "152",
            "157", "158", "159", "178", "182", "183", "184", "187", "188", "195", "197", "198"};
    private static final String[] UNICOM = {"130", "131", "132", "145", "155", "156", "166", "175", "176", "185",
            "186", "196"};
    private static final String[] TELECOM = {"133", "149", "153", "173", "177", "180", "181", "189", "190", "191",
            "193", "199"};

    private AreaLookup() {
    }

    public static Map<String, String> ipArea(String ip) {
        if (ip == null) {
            return area(UNKNOWN, UNKNOWN);
        }
        if (ip.startsWith("127.") || "0:0:0:0:0:0:0:1".equals(ip) || "::1".equals(ip)) {
            return area("本机", "");
        }
        if (ip.startsWith("10.") || ip.startsWith("192.168.") || isPrivate172(ip)) {
            return area("局域网", "");
        }
        return area(UNKNOWN, UNKNOWN);
    }

    public static Map<String, String> phoneArea(String phone) {
        Map<String, String> area = area(UNKNOWN, UNKNOWN);
        if (phone != null && phone.matches("1\\d{10}")) {
            String prefix = phone.substring(0, 3);
            area.put("country", "中国");
            area.put("isp", contains(MOBILE, prefix) ? "移动" : contains(UNICOM, prefix) ? "联通"
                    : contains(TELECOM, prefix) ? "电信" : UNKNOWN);
        }
        return area;
    }

    private static boolean isPrivate172(String ip) {
        String[] parts = ip.split("\\.");
        if (parts.length != 4 || !"172".equals(parts[0])) {
            return false;
        }
        try {
            int second = Integer.parseInt(parts[1]);
            return second >= 16 && second <= 31;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean contains(String[] prefixes, String prefix) {
        for (String p : prefixes) {
            if (p.equals(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> area(String province, String city) {
        Map<String, String> area = new HashMap<>();
        area.put("country", UNKNOWN);
        area.put("province", province);
        area.put("city", city);
        area.put("isp", UNKNOWN);
        return area;
    }
}
