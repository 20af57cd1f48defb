/*
 * Wraps one RedisTemplate built in the constructor, with UTF-8 string keys and JSON values, and
 * offers plain reads, counters, sets, hash counters and HyperLogLog counts. The set and hash
 * writers call expireOnce after each write, so a key gets its lifetime only the first time it is
 * found without one, and later writes do not extend it.
 */
package cn.com.talrevex.creditsclub.comm.util;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.stereotype.Component;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Redis操作工具：字符串key，JSON值（整数按Long读回）
 */
@Component
public class RedisUtil {

    private final RedisTemplate<String, Object> redisTemplate;

    public RedisUtil(RedisConnectionFactory connectionFactory) {
        Jackson2JsonRedisSerializer<Object> valueSerializer = new Jackson2JsonRedisSerializer<>(Object.class);
        // USE_LONG_FOR_INTS makes JSON whole numbers come back as Long rather than Integer, so a
        // stored 5 reads back as 5L and a cast to Long does not fail.
        valueSerializer.setObjectMapper(new ObjectMapper().enable(DeserializationFeature.USE_LONG_FOR_INTS));
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(connectionFactory);
        template.setKeySerializer(StringRedisSerializer.UTF_8);
        template.setHashKeySerializer(StringRedisSerializer.UTF_8);
        template.setValueSerializer(valueSerializer);
        template.setHashValueSerializer(valueSerializer);
        // The template is built by hand rather than injected, so afterPropertiesSet has to run
        // here to finish its setup before first use.
        template.afterPropertiesSet();
        this.redisTemplate = template;
    }

    public Object get(String key) {
        return redisTemplate.opsForValue().get(key);
    }

    public long incr(String key, long delta) {
        // INCRBY on a missing key starts from 0, so the first incr(key, 3) returns 3.
        return redisTemplate.opsForValue().increment(key, delta);
    }

    public void del(Collection<String> keys) {
        redisTemplate.delete(keys);
    }

    public Set<Object> sGet(String key) {
        return redisTemplate.opsForSet().members(key);
    }

    /**
     * 放入set，key首次无过期时间时设置过期时间，返回set元素个数
     */
    public long sSetAndTimeOnceExpire(String key, long time, Object... values) {
        redisTemplate.opsForSet().add(key, values);
        expireOnce(key, time);
        // The size is read after the add, so it also counts members added by earlier calls; a
        // value added twice is counted once.
        return redisTemplate.opsForSet().size(key);
    }

    /**
     * hash字段递增，key首次无过期时间时设置过期时间，返回递增后的值
     */
    public double hincrOnceExpire(String key, String item, double by, long time) {
        double value = redisTemplate.opsForHash().increment(key, item, by);
        expireOnce(key, time);
        return value;
    }

    public long hllAdd(String key, Object... values) {
        return redisTemplate.opsForHyperLogLog().add(key, values);
    }

    public long hllSize(String key) {
        return redisTemplate.opsForHyperLogLog().size(key);
    }

    public void hllDel(String key) {
        redisTemplate.opsForHyperLogLog().delete(key);
    }

    private void expireOnce(String key, long time) {
        Long ttl = redisTemplate.getExpire(key, TimeUnit.SECONDS);
        // -1: the key exists without an expiry
        if (ttl != null && ttl == -1 && time > 0) {
            redisTemplate.expire(key, time, TimeUnit.SECONDS);
        }
    }
}
