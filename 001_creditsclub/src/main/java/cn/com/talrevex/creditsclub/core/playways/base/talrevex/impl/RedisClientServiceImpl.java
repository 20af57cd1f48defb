/*
 * Caches objects in Redis as JSON with type information, so get can rebuild the stored class. The
 * template is built once in the constructor with String keys and JSON values. getWithCacheLoader
 * checks for the key, falls back to the loader on a miss and writes the result back through set
 * with the given expiry.
 */
package cn.com.talrevex.creditsclub.core.playways.base.talrevex.impl;

import cn.com.talrevex.creditsclub.core.playways.base.talrevex.CacheLoader;
import cn.com.talrevex.creditsclub.core.playways.base.talrevex.RedisClientService;

import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.stereotype.Component;

/**
 * redis缓存：值以带类型信息的JSON保存
 */
@Component("redisClientService")
public class RedisClientServiceImpl implements RedisClientService {

    private final RedisTemplate<String, Object> redisTemplate;

    public RedisClientServiceImpl(RedisConnectionFactory connectionFactory) {
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(connectionFactory);
        template.setKeySerializer(StringRedisSerializer.UTF_8);
        template.setValueSerializer(new GenericJackson2JsonRedisSerializer());
        // The template is made by hand rather than as a Spring bean, so this call must run to
        // finish its setup; RedisTemplate refuses operations until it has.
        template.afterPropertiesSet();
        this.redisTemplate = template;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        // The cast is unchecked: asking for the wrong T fails with ClassCastException only where
        // the caller uses the result.
        return (T) redisTemplate.opsForValue().get(key);
    }

    /**
     * 缓存中有key时直接返回（可为缓存的null），否则加载并按expire缓存；加载结果为null时仅在ifCacheNull时缓存
     */
    @Override
    public <T> T getWithCacheLoader(String key, int expire, TimeUnit timeUnit, boolean ifCacheNull,
                                    CacheLoader<T> cacheLoader) {
        // Key presence, not the value, marks a hit, which is how a cached null is told apart from
        // a miss.
        if (Boolean.TRUE.equals(redisTemplate.hasKey(key))) {
            return get(key);
        }
        T value = cacheLoader.load();
        if (value != null || ifCacheNull) {
            set(key, value, expire, timeUnit);
        }
        return value;
    }

    @Override
    public boolean set(String key, Object value, int expire, TimeUnit timeUnit) {
        redisTemplate.opsForValue().set(key, value, expire, timeUnit);
        return true;
    }
}
