/*
 * Exposes static setConsumerId, setAppKey and putExPair entry points and a nested interface
 * declaring the same three setters; calling the statics has no side effect and returns nothing.
 */
package cn.com.talrevex.creditsclub.core.project.tool;

/**
 * 空壳类，所有方法均不做任何处理
 */
public class AccessLog {

    public static void setConsumerId(Long consumerId) {
    }

    public static void setAppKey(String appKey) {
    }

    public static void putExPair(String key, Object value) {
    }

    public interface AccessLogExtra {
        void setConsumerId(Long consumerId);

        void setAppKey(String appKey);

        void putExPair(String key, Object value);
    }
}
