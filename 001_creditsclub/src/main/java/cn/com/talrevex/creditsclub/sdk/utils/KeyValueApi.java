/*
 * Declares a key-value store of String or Long values keyed by String: single or batched reads,
 * writes that either overwrite or insert only when absent, increments by a signed delta, deletes,
 * and reading or resetting expiry.
 */
package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.sdk.Api;

import java.util.List;

public interface KeyValueApi extends Api {

    String get(String key);

    /**
     * Returns a boxed Long, unlike increase, which returns a primitive long.
     */
    Long getLong(String key);

    List<String> multiGet(List<String> keys);

    List<Long> multiGetLong(List<String> keys);

    /** 不存在该key时添加，存在则更新 */
    void set(String key, String value);

    /**
     * Overwrites like the two-argument set, and also applies the given ExpireTime.
     */
    void set(String key, String value, ExpireTime expire);

    /** 不存在该key时添加，存在则更新 */
    void set(String key, Long value);

    void set(String key, Long value, ExpireTime expire);

    /** 不存在该key时添加，存在不更新 */
    boolean setIfAbsent(String key, String value);

    /** 不存在该key时添加，存在不更新 */
    boolean setIfAbsent(String key, String value, ExpireTime expire);

    /** 不存在该key时添加，存在不更新 */
    boolean setIfAbsent(String key, Long value);

    /** 不存在该key时添加，存在不更新 */
    boolean setIfAbsent(String key, Long value, ExpireTime expire);

    /**
     * @param key
     * @param delta 变化量，增加为正整数，减少为负整数
     */
    long increase(String key, long delta);

    /**
     * @param key
     * @param delta 变化量，增加为正整数，减少为负整数
     */
    long increase(String key, long delta, ExpireTime expire);

    /**
     * Single-key delete reports a boolean, while the list form returns an int.
     */
    boolean delete(String key);

    int delete(List<String> keys);

    /**
     * Pairs with expire below to read and reset a key's ExpireTime.
     */
    ExpireTime getExpire(String key);

    boolean expire(String key, ExpireTime expire);

}
