/*
 * Takes Redis locks and keeps Redis counters through one StringRedisTemplate. getLock makes a
 * random token, stores it only if the key is absent, and wraps the held key in a RedisLockImpl
 * that later deletes it by that token. The retrying overload repeats this with pauses between
 * attempts.
 */
package cn.com.talrevex.creditsclub.core.playways.base.talrevex.impl;

import cn.com.talrevex.creditsclub.core.playways.base.talrevex.RedisAtomicClientService;
import cn.com.talrevex.creditsclub.sdk.template.RedisLock;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * redis锁与原子计数；锁为 SET key token NX，过期时间单位为秒，未取得锁时返回null
 */
@Component("redisAtomicClient")
public class RedisAtomicClientServiceImpl implements RedisAtomicClientService {

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public RedisLock getLock(String key, long expire) {
        // A fresh random token for each attempt lets unlock tell this holder's key apart from one
        // set by another holder.
        String token = UUID.randomUUID().toString();
        Boolean locked = stringRedisTemplate.opsForValue().setIfAbsent(key, token, expire, TimeUnit.SECONDS);
        return Boolean.TRUE.equals(locked) ? new RedisLockImpl(stringRedisTemplate, key, token) : null;
    }

    @Override
    public RedisLock getLock(String key, long expire, int retryCount, long retryInterval) {
        RedisLock lock = getLock(key, expire);
        // Up to retryCount + 1 attempts in total: retryCount 3 with a 100 ms interval tries four
        // times and sleeps about 300 ms before giving up with null.
        for (int i = 0; lock == null && i < retryCount; i++) {
            try {
                Thread.sleep(retryInterval);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it, and gives up without
                // the lock.
                Thread.currentThread().interrupt();
                return null;
            }
            lock = getLock(key, expire);
        }
        return lock;
    }

    @Override
    public Long incrBy(String key, long delta, long expire, TimeUnit unit) {
        Long value = stringRedisTemplate.opsForValue().increment(key, delta);
        // getExpire reports the TTL in seconds; an expiry is set only when the key has none, so
        // later increments never push an existing expiry back.
        Long ttl = stringRedisTemplate.getExpire(key);
        // -1: the key exists without an expiry
        if (ttl != null && ttl == -1) {
            stringRedisTemplate.expire(key, expire, unit);
        }
        return value;
    }

    @Override
    public Long getAtomicValue(String key) {
        String value = stringRedisTemplate.opsForValue().get(key);
        // A stored value that is not a whole number makes Long.valueOf throw
        // NumberFormatException.
        return value == null ? null : Long.valueOf(value);
    }
}
