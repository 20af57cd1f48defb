/*
 * Holds one acquired Redis lock as its key and random token, and releases it with a Lua script run
 * through the template.
 */
package cn.com.talrevex.creditsclub.core.playways.base.talrevex.impl;

import cn.com.talrevex.creditsclub.sdk.template.RedisLock;

import java.util.Collections;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.core.script.RedisScript;

/**
 * 持有中的redis锁；解锁只删除自己持有（值为本锁token）的key
 */
public class RedisLockImpl implements RedisLock {

    /**
     * The compare and the delete run as one script on the server, so a lock that expired and was
     * then taken by another token holder is left alone.
     */
    private static final RedisScript<Long> UNLOCK_SCRIPT = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end",
            Long.class);

    private final StringRedisTemplate redisTemplate;

    private final String key;

    private final String token;

    public RedisLockImpl(StringRedisTemplate redisTemplate, String key, String token) {
        this.redisTemplate = redisTemplate;
        this.key = key;
        this.token = token;
    }

    @Override
    public void unlock() {
        // The script's result is dropped, so unlocking a lock that was already lost or released
        // does nothing and reports nothing.
        redisTemplate.execute(UNLOCK_SCRIPT, Collections.singletonList(key), token);
    }
}
