/*
 * Provides static helpers for outbound HTTP logging. Messages go at info level to the logger named
 * httpRequestLog, and subBody shortens response bodies before they are logged.
 */
package cn.com.talrevex.creditsclub.core.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 对外 http 请求日志
 */
public class HttpRequestLogUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger("httpRequestLog");

    /** 响应体最多保留的字符数 */
    private static final int MAX_BODY_LENGTH = 1000;

    private HttpRequestLogUtil() {
        throw new UnsupportedOperationException();
    }

    public static void logUrl(String message) {
        LOGGER.info(message);
    }

    /**
     * 截断过长的响应体，null 原样返回
     */
    public static String subBody(String body) {
        // A body of exactly 1000 characters is returned as is. One of 1500 characters comes back
        // as its first 1000.
        if (body == null || body.length() <= MAX_BODY_LENGTH) {
            return body;
        }
        return body.substring(0, MAX_BODY_LENGTH);
    }
}
