package cn.com.talrevex.creditsclub.comm.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析自定义参数dcustom，格式 key1=value1&key2=value2（值可URL编码），如 nickname、avatar
 */
public class DcustomParseUtil {

    private DcustomParseUtil() {
    }

    public static Map<String, String> parseDcustom(String dcustom) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (dcustom == null) {
            return map;
        }
        for (String pair : dcustom.split("&")) {
            int idx = pair.indexOf('=');
            if (idx <= 0) {
                continue;
            }
            map.put(pair.substring(0, idx), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return map;
    }
}
