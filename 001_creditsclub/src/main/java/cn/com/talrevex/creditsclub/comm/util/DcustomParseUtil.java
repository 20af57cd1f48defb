package cn.com.talrevex.creditsclub.comm.util;

import java.util.Map;

/**
 * 解析自定义参数dcustom，格式 key1=value1&key2=value2（值可URL编码），如 nickname、avatar
 */
public class DcustomParseUtil {

    private DcustomParseUtil() {
    }

    public static Map<String, String> parseDcustom(String dcustom) {
        return UrlTool.getParamFromUrl(dcustom == null ? null : "?" + dcustom);
    }
}
