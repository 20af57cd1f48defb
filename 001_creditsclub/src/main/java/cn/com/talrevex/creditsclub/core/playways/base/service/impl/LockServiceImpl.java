/*
 * Implements a lease-style distributed lock on a key/value table. A held lock is a row whose key
 * is the lock name, whose value is the holder's token, and whose expiry is now plus the lease in
 * seconds. lock inserts that row, first deleting an existing row whose expiry has passed. unlock
 * deletes the row only while its value still equals the caller's token. newLock wraps both calls
 * in a DistributedLock object that carries its own random token.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.dao.KvDataDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.KvDataEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.LockService;
import cn.com.talrevex.creditsclub.sdk.template.DistributedLock;
import cn.com.talrevex.wolf.utils.DateUtils;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class LockServiceImpl implements LockService {

    private static final Logger LOGGER = LoggerFactory.getLogger(LockServiceImpl.class);

    @Resource
    private KvDataDao kvDataDao;

    @Override
    public boolean lock(String key, String uuid, int expireSeconds) {
        try {
            KvDataEntity data = new KvDataEntity();
            data.setStringKey(key);
            data.setStringValue(uuid);
            data.setExpire(DateUtils.secondsAddOrSub(new Date(), expireSeconds));
            // insertIgnore returns a positive count only when no row with this key existed, so an
            // uncontended lock takes one statement.
            if (kvDataDao.insertIgnore(data) > 0) {
                return true;
            }
            KvDataEntity entity = kvDataDao.get(key);
            if (entity != null) {
                // If the existing row has not expired, another holder owns the lease and the
                // caller fails at once.
                if (entity.getExpire().after(new Date())) {
                    return false;
                }
                // Deleting by key and the value just read removes only that expired row, so a row
                // another caller has meanwhile re-created stays.
                kvDataDao.deleteKeyWithValue(key, entity.getStringValue());
            }
            // The expiry is recomputed because time has passed. If the row vanished before get,
            // entity is null and only this second insert runs.
            data.setExpire(DateUtils.secondsAddOrSub(new Date(), expireSeconds));
            if (kvDataDao.insertIgnore(data) <= 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            LOGGER.error("上分布式锁失败,key:{}", key, e);
            return false;
        }
    }

    @Override
    public void unlock(String key, String uuid) {
        // The token match keeps one holder from deleting a row that another holder created.
        if (uuid != null) {
            kvDataDao.deleteKeyWithValue(key, uuid);
        }

    }

    @Override
    public DistributedLock newLock(String key, int expireSeconds) {
        return new DistributedLock() {
            private String uuid = UUID.randomUUID().toString();
            private boolean succed = false;
            private volatile AtomicInteger state = new AtomicInteger(0);

            @Override
            public boolean tryLock() {
                // The succed flag is never reset, so after one success this object throws on every
                // later tryLock, even after unlock.
                if (succed) {
                    throw new IllegalMonitorStateException("不支持重复上锁");
                }
                if (LockServiceImpl.this.lock(key, uuid, expireSeconds)) {
                    succed = true;
                    state.incrementAndGet();
                    return true;
                }
                return false;
            }

            @Override
            public boolean tryLock(int maxRetryTimes, long retryIntervalTimeMillis) {
                // This caps the total wait: 10 tries at 3000 ms pass, but 10 tries at 3001 ms
                // throw.
                if (retryIntervalTimeMillis * maxRetryTimes > 30000) {
                    throw new IllegalStateException("重试停顿时间过长");
                }
                int i = 1;
                while (true) {
                    if (tryLock()) {
                        return true;
                    }
                    // maxRetryTimes counts attempts. With 3 the loop tries three times and sleeps
                    // twice, and 0 or 1 gives a single try.
                    if (i >= maxRetryTimes) {
                        return false;
                    }
                    if (retryIntervalTimeMillis > 0) {
                        try {
                            TimeUnit.MILLISECONDS.sleep(retryIntervalTimeMillis);
                        } catch (InterruptedException e) {
                            // Restoring the interrupt flag lets the check below stop retrying and
                            // return false.
                            Thread.currentThread().interrupt();
                        }
                    }
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    i++;
                }
                return false;
            }

            @Override
            public void unlock() {
                // state is 1 only after a successful tryLock, so an unlock with no hold, or a
                // second unlock, throws without touching the row.
                if (state.getAndDecrement() <= 0) {
                    throw new IllegalMonitorStateException("重复解锁");
                }
                LockServiceImpl.this.unlock(key, uuid);
            }
        };
    }
}
