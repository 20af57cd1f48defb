/*
 * Redis operations for locks, each with an expiry and an optional retry count and interval, plus
 * an atomic counter with its own expiry and a way to read it.
 */
package cn.com.talrevex.creditsclub.core.playways.base.talrevex;

import cn.com.talrevex.creditsclub.sdk.template.RedisLock;

import java.util.concurrent.TimeUnit;

public interface RedisAtomicClientService {

    RedisLock getLock(String key, long expire);

    RedisLock getLock(String key, long expire, int retryCount, long retryInterval);

    Long incrBy(String key, long delta, long expire, TimeUnit unit);

    Long getAtomicValue(String key);
}
