/*
 * Stores keys in the database with a string value, a long counter and an expiry date. Reads
 * through get treat an expired row as absent. Counter updates either go through conditional DAO
 * updates (incr, decr) or through a row lock inside a transaction (increase). Soft deletion moves
 * the expiry one day into the past. In production a background task removes rows that expired more
 * than a day ago.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.dao.KvDataDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.KvDataEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.KvService;
import cn.com.talrevex.creditsclub.core.project.Environment;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.wolf.utils.DateUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.support.TransactionTemplate;

@Service("kvService")
public class KvServiceImpl implements KvService {

    private static final Logger LOG = LoggerFactory.getLogger(KvServiceImpl.class);

    @Resource
    private KvDataDao kvDataDao;
    @Resource
    private TransactionTemplate transactionTemplate;

    @Override
    public void insert(KvDataEntity entity) {
        // An existing row for the key is deleted only if it has expired. A live row is left alone
        // and the insert goes ahead anyway.
        KvDataEntity data = kvDataDao.get(entity.getStringKey());
        if (data != null && data.getExpire().before(new Date())) {
            kvDataDao.deleteKey(entity.getStringKey());
        }
        kvDataDao.insert(entity);
    }

    @Override
    public void setStringValue(String key, String value) {
        kvDataDao.setStringValue(key, value);
    }

    @Override
    public boolean setStringValue(String key, String value, Date expire) {
        return kvDataDao.setStringValueAndExpire(key, value, expire) > 0;
    }

    @Override
    public KvDataEntity get(String key) {
        KvDataEntity entity = kvDataDao.get(key);
        if (entity == null) {
            return null;
        }
        // Every stored row needs a non-null expire date, since it is compared here without a null
        // check.
        if (entity.getExpire().before(new Date())) {
            return null;
        }
        return entity;
    }

    @Override
    public Map<String, KvDataEntity> mget(List<String> keys) {
        if (CollectionUtils.isEmpty(keys)) {
            return Collections.emptyMap();
        }
        // Unlike get, expired rows are not filtered out, and keys with no row are simply missing
        // from the map. Two returned rows with the same key would make toMap throw
        // IllegalStateException.
        List<KvDataEntity> kvDataEntities = kvDataDao.batchGet(keys);

        return kvDataEntities.stream().collect(Collectors.toMap(KvDataEntity::getStringKey, Function.identity()));
    }

    @Override
    public Long getInteger(String key) {
        KvDataEntity entity = get(key);
        if (entity == null) {
            return null;
        }
        return entity.getIntValue();
    }

    /**
     * Returns false when the limit is already reached or the first offset alone exceeds it.
     * Example: max=10, no live row, offset 3: a row with value 3 is inserted, returning true. A
     * live row already at 10 returns false. Otherwise the DAO applies the increase with max, and
     * the result is true only when exactly one row changed.
     */
    @Override
    public Boolean incr(String key, int offset, Long max, Date expire) {
        // Using get means an expired row counts as missing. insert then deletes it before creating
        // the fresh one.
        KvDataEntity data = get(key);
        if (data != null && max != null && data.getIntValue() >= max) {
            return false;
        }
        if (data == null) {
            if (max != null && offset > max) {
                return false;
            }
            data = new KvDataEntity();
            data.setExpire(expire);
            data.setIntValue((long) offset);
            data.setStringKey(key);
            insert(data);
            return true;
        }
        int ret = kvDataDao.incr(key, offset, max);
        return ret == 1;
    }

    @Override
    public Boolean decr(String key, int offset) {
        int ret = kvDataDao.decr(key, offset);
        return ret == 1;
    }

    @Override
    public long increase(String key, long offset, Date expire) {
        return this.increase(key, offset, expire, true);
    }

    /**
     * Returns the counter value after the change, or the value before it if the update did not
     * touch exactly one row. Example: stored 5 and live, offset 2, gives 7. Stored 5 but expired
     * gives 2, with the new expire applied.
     */
    @Override
    public long increase(String key, long offset, Date expire, boolean replaceExpireIfAbsent) {
        KvDataEntity entity = kvDataDao.get(key);
        if (entity == null) {
            entity = new KvDataEntity();
            entity.setStringKey(key);
            entity.setIntValue(0L);
            entity.setExpire(expire);
            // insertIgnore returns less than 1 when another caller created the key first. In that
            // case the existing row is read instead.
            if (kvDataDao.insertIgnore(entity) < 1) {
                entity = kvDataDao.get(key);
                if (entity == null) {
                    throw new BizRuntimeException("数据库插入失败");
                }
            }
        }
        KvDataEntity t = entity;
        return transactionTemplate.<Long>execute(status -> {
            // Reading the row with a lock inside the transaction makes concurrent increases on the
            // same key run one after another, so no update is lost.
            KvDataEntity now = kvDataDao.getWithLock(t.getId());
            long oldValue = now.getIntValue();
            // Stays null when the row is live and the caller asked to keep the current expiry.
            Date realExpire = null;
            if (now.getExpire().before(new Date())) {
                oldValue = 0L;
                realExpire = expire;
            } else if (replaceExpireIfAbsent) {
                realExpire = expire;
            }
            KvDataEntity update = new KvDataEntity();
            update.setId(t.getId());
            update.setIntValue(oldValue + offset);
            update.setExpire(realExpire);
            if (updateById(update)) {
                return oldValue + offset;
            } else {
                return oldValue;
            }
        });
    }

    @Override
    public boolean updateById(KvDataEntity kvDataEntity) {
        return kvDataDao.updateById(kvDataEntity) == 1;
    }

    // 软删除：不直接删除，将数据过期
    @Override
    public int softDeleteByIds(Collection<Long> ids) {
        // Setting expiry to one day ago makes get treat these rows as absent. Later cleanup
        // passes, whose cutoff moves forward over time, then remove them.
        return kvDataDao.batchUpdateExpire(ids, DateUtils.daysAddOrSub(new Date(), -1));
    }

    /**
     * A single thread runs the cleanup task. It is stopped when the bean is destroyed.
     */
    private ScheduledExecutorService scheduled = Executors.newScheduledThreadPool(1);

    @PreDestroy
    private void shutdownScheduled() {
        scheduled.shutdownNow();
    }

    @PostConstruct
    public void clearExpireData() {
        if (Environment.isProdEnv()) {
            // Runs only in production: first 30 seconds after startup, then every 30 seconds. Each
            // pass deletes at most 1000 rows whose expiry is more than a day old. Catching
            // Throwable keeps one failing pass from stopping all later runs.
            scheduled.scheduleAtFixedRate(() -> {
                try {
                    Date expire = DateUtils.daysAddOrSub(new Date(), -1);
                    List<KvDataEntity> list = kvDataDao.selectExpireData(expire, 1000L);
                    if (CollectionUtils.isNotEmpty(list)) {
                        int count = kvDataDao.deleteByIdsAndExpire(list.stream().map(KvDataEntity::getId).collect(Collectors.toList()), expire);
                        LOG.info("clear kv expire data {}", count);
                    }
                } catch (Throwable throwable) {
                    LOG.error("定时清理数据出错", throwable);
                }
            }, 30, 30, TimeUnit.SECONDS);
        }
    }
}
