package cn.com.talrevex.creditsclub.comm.util;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 解析自定义参数dcustom，格式 key1=value1&key2=value2（值可URL编码），如 nickname、avatar
 */
public class DcustomParseUtil {

    private DcustomParseUtil() {
    }

    public static Map<String, String> parseDcustom(String dcustom) {
        // the parser takes each character as one byte, so characters that come already decoded are
        // handed over as their UTF-8 bytes, the bytes their %XX escapes would give
        return UrlTool.getParamFromUrl(dcustom == null ? null : "?" + new String(dcustom.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
    }
}
