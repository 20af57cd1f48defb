/*
 * Checks the time-based rolling keys from KmsClient against the Spring context and the stored key
 * rows. A key covers one calendar day in the system zone, and the same secret must be found
 * through TimeBasedKeyDao for today's date. Requests too far in the past or future must be
 * refused.
 */
package cn.com.talrevex.creditsclub.consumer.service.impl;

import cn.com.talrevex.creditsclub.consumer.dto.TimeBasedRollingKeyDto;
import cn.com.talrevex.creditsclub.consumer.enums.KeyUseTypeEnums;
import cn.com.talrevex.creditsclub.credits.dao.TimeBasedKeyDao;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class KmsClientTest {

    @Autowired
    private KmsClient kmsClient;
    @Autowired
    private TimeBasedKeyDao timeBasedKeyDao;

    /**
     * Maps a millisecond timestamp to local midnight of its day in the system default zone, the
     * same zone LocalDate.now() uses below.
     */
    private static long dayStart(long ts) {
        return Instant.ofEpochMilli(ts).atZone(ZoneId.systemDefault()).toLocalDate()
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    void eachDayHasItsOwnStoredKey() {
        long now = System.currentTimeMillis();
        TimeBasedRollingKeyDto today = kmsClient.getCachedTimeBasedRollingKey(KeyUseTypeEnums.COOKIE, now);
        assertEquals(dayStart(now), today.getStartTimeMillis());
        // The key ends at the next midnight. Adding 36 hours to today's midnight always lands
        // inside the following day, even on a 23- or 25-hour DST day, so dayStart of it is the
        // next midnight.
        assertEquals(dayStart(dayStart(now) + 36 * 3600 * 1000L), today.getEndTimeMillis());
        String day = LocalDate.now().toString();
        assertEquals(today.getSecretKey(), timeBasedKeyDao.selectByCondition(KeyUseTypeEnums.COOKIE.getType(), day).getSecretKey());

        // 23 h 59 min back still lies inside the accepted past window, yet may fall on yesterday,
        // so the key returned must begin at that moment's own midnight.
        long dayAgo = now - 23 * 3600 * 1000L - 59 * 60 * 1000L;
        TimeBasedRollingKeyDto earlier = kmsClient.getCachedTimeBasedRollingKey(KeyUseTypeEnums.COOKIE, dayAgo);
        assertEquals(dayStart(dayAgo), earlier.getStartTimeMillis());
    }

    @Test
    void timesOutsideTheWindowAreRefused() {
        long now = System.currentTimeMillis();
        // One minute more than 24 hours back is outside the window, and so is six minutes ahead;
        // both must throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> kmsClient.getCachedTimeBasedRollingKey(KeyUseTypeEnums.COOKIE, now - 24 * 3600 * 1000L - 60000));
        assertThrows(IllegalArgumentException.class,
                () -> kmsClient.getCachedTimeBasedRollingKey(KeyUseTypeEnums.COOKIE, now + 6 * 60 * 1000L));
    }
}
