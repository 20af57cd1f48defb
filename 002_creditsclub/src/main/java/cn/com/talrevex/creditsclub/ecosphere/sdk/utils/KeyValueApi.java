/*
 * Cache access for String and Long values by key: single and batch reads, plain and conditional
 * writes, counter increments, deletes and expiry handling.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

import cn.com.talrevex.creditsclub.ecosphere.sdk.Api;

import java.util.List;

/**
 * 缓存相关API
 */
public interface KeyValueApi extends Api{

    String get(String key);

    Long getLong(String key);

    List<String> multiGet(List<String> keys);

    List<Long> multiGetLong(List<String> keys);

    void set(String key, String value);

    /**
     * Each ExpireTime overload attaches an expiry; its plain twin passes none.
     */
    void set(String key, String value, ExpireTime expireTime);

    void set(String key, Long value);

    void set(String key, Long value, ExpireTime expireTime);

    boolean setIfAbsent(String key, String value);

    boolean setIfAbsent(String key, String value, ExpireTime expireTime);

    boolean setIfAbsent(String key, Long delta);

    boolean setIfAbsent(String key, Long value, ExpireTime expireTime);

    long increase(String key, long delta);

    long increase(String key, long delta, ExpireTime expireTime);

    boolean delete(String key);

    /**
     * Batch delete returns an int, unlike the boolean of single-key delete.
     */
    int delete(List<String> keys);

    ExpireTime getExpire(String key);

    boolean expire(String key, ExpireTime expireTime);

}
