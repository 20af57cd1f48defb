/*
 * Checks the Redis lock from TalrevexService against the key in Redis. A lock is held until
 * unlocked and expires within its time, and unlock deletes the key only for the holder that took
 * it.
 */
package cn.com.talrevex.creditsclub.core.playways.base.talrevex.impl;

import cn.com.talrevex.creditsclub.core.playways.base.talrevex.TalrevexService;
import cn.com.talrevex.creditsclub.sdk.template.RedisLock;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;

import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class RedisAtomicClientServiceImplTest {

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Test
    void lockIsHeldUntilReleased() {
        // A random key so runs do not meet old locks.
        String key = "ul_test_" + UUID.randomUUID();
        // The key's expiry, read below, stays between 1 and 30 seconds, so 30 is the lock time in
        // seconds.
        RedisLock lock = TalrevexService.getRedisAtomicClient().getLock(key, 30);
        assertThat(lock).isNotNull();
        // While held, a second getLock on the key returns null.
        assertThat(TalrevexService.getRedisAtomicClient().getLock(key, 30)).isNull();
        assertThat(stringRedisTemplate.getExpire(key)).isBetween(1L, 30L);

        lock.unlock();
        // After unlock the key is free again.
        RedisLock again = TalrevexService.getRedisAtomicClient().getLock(key, 30);
        assertThat(again).isNotNull();
        again.unlock();
    }

    /**
     * A holder whose lock expired and was taken by another must not release the new holder's lock.
     */
    @Test
    void unlockReleasesOnlyOwnLock() {
        String key = "ul_test_" + UUID.randomUUID();
        RedisLock stale = TalrevexService.getRedisAtomicClient().getLock(key, 30);
        // Deleting the key stands for its expiry, so the next getLock succeeds.
        stringRedisTemplate.delete(key);
        RedisLock current = TalrevexService.getRedisAtomicClient().getLock(key, 30);
        assertThat(current).isNotNull();

        stale.unlock();
        // The stale lock's unlock left the new holder's key in place.
        assertThat(stringRedisTemplate.hasKey(key)).isTrue();
        current.unlock();
        assertThat(stringRedisTemplate.hasKey(key)).isFalse();
    }
}
