/*
 * Stand-in for the maker's credits SDK (cn.com.talrevex.credits.sdk), which can't be had here:
 * only the members this program calls.
 */
package cn.com.talrevex.credits.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Request signing shared with the app developer's server.
 * <p>
 * Sign scheme: take every parameter except "sign", plus "appSecret" set to the app secret; sort
 * them by key (String order); join their values (null values left out) with no separator; the
 * sign is the lowercase hex MD5 of the UTF-8 bytes of that string. Example: appKey=k1,
 * appSecret=s1, timestamp=1700000000000, uid=u1 gives md5("k1s11700000000000u1").
 * The secret itself is never sent; the sender removes "appSecret" after signing.
 */
public class SignTool {

    private SignTool() {
    }

    /** Signs the map as it is: it must already hold "appSecret"; any "sign" entry is ignored. */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey()) && e.getValue() != null) {
                sb.append(e.getValue());
            }
        }
        return DigestUtils.md5Hex(sb.toString());
    }

    /** True when params' "sign" is the sign of params with "appSecret" set to appSecret. */
    public static boolean signVerify(String appSecret, Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null) {
            return false;
        }
        Map<String, String> copy = new HashMap<>(params);
        copy.put("appSecret", appSecret);
        copy.remove("sign");
        return sign.equalsIgnoreCase(sign(copy));
    }

    /** The parameter map of a request: non-null fields, appSecret and the sign over them. */
    static Map<String, String> signedMap(Map<String, String> fields, String appSecret) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getValue() != null) {
                map.put(e.getKey(), e.getValue());
            }
        }
        map.put("appSecret", appSecret);
        map.put("sign", sign(map));
        return map;
    }
}
