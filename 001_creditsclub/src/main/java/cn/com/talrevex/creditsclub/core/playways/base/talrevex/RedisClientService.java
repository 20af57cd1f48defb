/*
 * Redis get and set with an expiry, plus a get that falls back to a CacheLoader, with ifCacheNull
 * passed through.
 */
package cn.com.talrevex.creditsclub.core.playways.base.talrevex;

import java.util.concurrent.TimeUnit;

public interface RedisClientService {

    <T> T get(String key);

    <T> T getWithCacheLoader(String key, int expire, TimeUnit timeUnit, boolean ifCacheNull,
                             CacheLoader<T> cacheLoader);

    boolean set(String key, Object value, int expire, TimeUnit timeUnit);
}
