/*
 * Hands out per-use-type secret keys, each valid for one day, creating missing daily keys in the
 * database and caching them in memory. getCachedTimeBasedRollingKey checks the timestamp, then
 * reloads a type's keys through getTimeBasedRollingKey when its current key no longer matches the
 * present time. It then returns the cached key that matches the timestamp. Missing days are filled
 * by createKeysFromDayUntilTomorrow, and both maps are written only under the instance lock.
 */
package cn.com.talrevex.creditsclub.consumer.service.impl;

import cn.com.talrevex.creditsclub.consumer.dto.TimeBasedRollingKeyDto;
import cn.com.talrevex.creditsclub.consumer.enums.KeyUseTypeEnums;
import cn.com.talrevex.creditsclub.credits.dao.TimeBasedKeyDao;
import cn.com.talrevex.creditsclub.credits.entity.TimeBasedKeyEntity;
import cn.com.talrevex.wolf.utils.DateUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.apache.commons.codec.binary.Hex;
import org.joda.time.DateTime;
import org.springframework.stereotype.Service;

@Service
public class KmsClient {

    @Resource
    private TimeBasedKeyDao timeBasedKeyDao;


    private SecureRandom ranGen = new SecureRandom();


    /**
     * Per type, the key list from the last reload: newly created keys first, then stored ones.
     */
    private final Map<Integer, List<TimeBasedRollingKeyDto>> cachedKeysByType = new ConcurrentHashMap<Integer, List<TimeBasedRollingKeyDto>>();
    /**
     * Per type, the key matching the time of the last reload; a missing or non-matching entry
     * triggers a reload.
     */
    private final Map<Integer, TimeBasedRollingKeyDto> currentCachedKeyByType = new ConcurrentHashMap<Integer, TimeBasedRollingKeyDto>();

    public TimeBasedRollingKeyDto getCachedTimeBasedRollingKey(KeyUseTypeEnums keyUseType, long timestamp) {
        long now = System.currentTimeMillis();
        // Accepted timestamps run from 24 hours before now to 5 minutes after; with now =
        // 1,000,000,000 ms that is 913,600,000 to 1,000,300,000.
        long oneDayAgo = now - 86400 * 1000;
        // 1. validate timestamp
        if (timestamp > now + 5 * 60 * 1000) {
            throw new IllegalArgumentException("timestamp must not after now");
        }
        if (timestamp < oneDayAgo) {
            throw new IllegalArgumentException("timestamp must not before oneDayAgo");
        }
        // 2. refresh keys if needed
        int type = keyUseType.getType();
        TimeBasedRollingKeyDto current = currentCachedKeyByType.get(type);
        if (current == null || !current.isMatch(now)) {
            // The re-read under the lock stops concurrent callers from reloading twice, and one
            // lock serves all types. If no reloaded key matches now, the current entry stays as it
            // was and the next call reloads again.
            synchronized (this) {
                // 如果有新的日期了，获取新的日期的key，并且刷新currentCachedKey
                current = currentCachedKeyByType.get(type);
                if (current == null || !current.isMatch(now)) {
                    List<TimeBasedRollingKeyDto> keys = getTimeBasedRollingKey(type);
                    cachedKeysByType.put(type, keys);
                    for (TimeBasedRollingKeyDto key : keys) {
                        if (key.isMatch(now)) {
                            currentCachedKeyByType.put(type, key);
                            break;
                        }
                    }
                }
            }
        }
        // 3. find
        List<TimeBasedRollingKeyDto> keysOfType = cachedKeysByType.get(type);
        // The first cached key matching the timestamp wins, so a timestamp from yesterday still
        // finds yesterday's key; no match throws IllegalStateException.
        for (TimeBasedRollingKeyDto key : keysOfType) {
            if (key.isMatch(timestamp)) {
                return key;
            }
        }
        throw new IllegalStateException("timeBasedKey not found,timestamp is " + timestamp + ",currentCachedKeys:" + keysOfType);
    }


    private List<TimeBasedRollingKeyDto> getTimeBasedRollingKey(int keyUseType) {
        long now = System.currentTimeMillis();
        // Both ends are widened by five minutes, like the tolerance above: at 23:58 on day D,
        // tomorrow lands at 00:03 on D+2, so keys through D+2 are created.
        Date oneDaysAgo = new DateTime(now).minusDays(1).minusMinutes(5).toDate();
        now = now + 300000L;
        String day = DateUtils.getDayStr(oneDaysAgo);
        Date tomorrow = new DateTime(now).plusDays(1).toDate();
        List<TimeBasedKeyEntity> keys = timeBasedKeyDao.selectRecently(keyUseType, day);
        Date createStartDay = null;
        if (keys.isEmpty()) {
            createStartDay = oneDaysAgo; // 从一天前开始创建
        } else {
            // Index 0 is taken as the newest stored day; if it is after now plus five minutes
            // nothing is created, otherwise creation resumes the day after it.
            TimeBasedKeyEntity newestKey = keys.get(0);
            String newestDayInDb = newestKey.getValidDay();
            Date newestDateInDb = DateUtils.getDayDate(newestDayInDb);
            if (newestDateInDb.after(new Date(now))) {
                // not need to create,enough
            } else {
                createStartDay = DateUtils.daysAddOrSub(newestDateInDb, 1); // 最新的+1天
            }
        }
        List<TimeBasedKeyEntity> createdKeys = createKeysFromDayUntilTomorrow(createStartDay, tomorrow, keyUseType);
        createdKeys.addAll(keys);
        List<TimeBasedRollingKeyDto> dtos = new ArrayList<TimeBasedRollingKeyDto>(createdKeys.size());
        for (TimeBasedKeyEntity e : createdKeys) {
            TimeBasedRollingKeyDto dto = new TimeBasedRollingKeyDto();
            dto.setSecretKey(e.getSecretKey());
            // Each window runs from its valid day's start time to one day later.
            dto.setStartTimeMillis(DateUtils.getDayStartTime(e.getValidDay()).getTime());
            dto.setEndTimeMillis(DateUtils.daysAddOrSub(new Date(dto.getStartTimeMillis()), 1).getTime()); // 开始+1天
            dtos.add(dto);
        }
        return dtos;
    }


    /**
     * 从createStartDay开始，逐天创建key，一直创建到tomorrow对应的后一天，左闭右开
     */
    private List<TimeBasedKeyEntity> createKeysFromDayUntilTomorrow(Date createStartDay, Date tomorrow, int keyUseType) {
        List<TimeBasedKeyEntity> list = new ArrayList<TimeBasedKeyEntity>(5);
        // A null start creates nothing, returning an empty mutable list to which the caller
        // appends the stored keys.
        if (createStartDay == null) {
            return list;
        }
        // 获取后天的零点
        Date dayAfterTomorrow = org.apache.commons.lang3.time.DateUtils.truncate(DateUtils.daysAddOrSub(tomorrow, 1), Calendar.DATE);
        // For example, starting at 09:55 on D-1 with tomorrow at 10:05 on D+1, the bound is D+2
        // 00:00, so keys are made for D-1, D and D+1.
        for (Date date = createStartDay; date.before(dayAfterTomorrow); date = DateUtils.daysAddOrSub(date, 1)) {
            TimeBasedKeyEntity e = new TimeBasedKeyEntity();
            String day = DateUtils.getDayStr(date);
            e.setKeyUseType(keyUseType);
            e.setValidDay(day);
            e.setSecretKey(createRandomKey());
            Integer successCount = timeBasedKeyDao.insert(e);
            // If the insert reports no row, the key already stored for that type and day is used
            // instead; if none exists, the whole reload fails.
            if (successCount <= 0) {
                e = timeBasedKeyDao.selectByCondition(keyUseType, day);
                if (e == null) {
                    throw new IllegalStateException();
                }
            }
            list.add(e);
        }
        // 反转顺序
        Collections.reverse(list);
        // Returned newest day first, the same order assumed for stored rows.
        return list;
    }


    private String createRandomKey() {
        // Eight random bytes give a 16-character lowercase hex key.
        int len = 8;
        byte[] bs = new byte[len];
        ranGen.nextBytes(bs);
        return Hex.encodeHexString(bs);  // 将字节数组转换为 16 进制字符串
    }
}
