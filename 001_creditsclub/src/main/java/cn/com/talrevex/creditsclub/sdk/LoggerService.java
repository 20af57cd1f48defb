/*
 * Single-method interface for adding custom key-value entries to logs.
 */
package cn.com.talrevex.creditsclub.sdk;

public interface LoggerService {

    /**
     * 自定义日志, 统一在dts里存储
     */
    void putAccessLogExPair(String key, String value);

}
