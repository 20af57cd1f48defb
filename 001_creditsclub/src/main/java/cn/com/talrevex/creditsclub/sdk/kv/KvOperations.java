/*
 * Declares key-value store access: increment a long by a delta with an expiry, read longs or
 * strings, and set strings with an expiry.
 */
package cn.com.talrevex.creditsclub.sdk.kv;

import java.util.Date;

public interface KvOperations {

    long increment(String key,long delta,Date expireAt);

    Long getLongValue(String key);

    String getStringValue(String key);

    boolean setStringValue(String key,String value,Date expireAt);
}
