/*
 * Callback that supplies a value; RedisClientService.getWithCacheLoader takes one.
 */
package cn.com.talrevex.creditsclub.core.playways.base.talrevex;

public interface CacheLoader<T> {

    T load();

}
