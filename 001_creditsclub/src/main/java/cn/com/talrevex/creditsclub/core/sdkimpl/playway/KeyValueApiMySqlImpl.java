/*
 * Stores key-value data as KvService rows, with every key prefixed by the current project ID. That
 * ID comes from the request, timer or backend-request thread-local context. Each row holds a
 * string value, a long value and an expiry date; rows stored without an expiry get
 * DEFAULT_EXPIRE_DATE. All set and setIfAbsent calls go through one private method that holds a
 * per-project, per-key distributed lock while it inserts or updates. Multi-reads, deletes,
 * getExpire and expire treat a row as absent once its expiry has passed, and deletion is soft.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.playway;

import cn.com.talrevex.creditsclub.core.playways.base.entity.KvDataEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.KvService;
import cn.com.talrevex.creditsclub.core.playways.base.service.LockService;
import cn.com.talrevex.creditsclub.core.project.BackendRequestLocal;
import cn.com.talrevex.creditsclub.core.project.ProjectBackendRequestContext;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.core.project.tool.TimerLocal;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.InnerBizCode;
import cn.com.talrevex.creditsclub.sdk.template.DistributedLock;
import cn.com.talrevex.creditsclub.sdk.utils.ExpireTime;
import cn.com.talrevex.creditsclub.sdk.utils.KeyValueApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("keyValueApiMySqlImpl")
public class KeyValueApiMySqlImpl implements KeyValueApi {

    @Autowired
    private KvService kvService;

    @Autowired
    private LockService lockService;

    /**
     * Expiry stored when no ExpireTime is given, both on insert and in the increase overload
     * without an expiry.
     */
    private static final Date DEFAULT_EXPIRE_DATE = new Date(4070880000000L);

    @Override
    public String get(String key) {
        KvDataEntity kvDataEntity = kvService.get(genKey(key));
        if (kvDataEntity == null) {
            return null;
        }

        return kvDataEntity.getStringValue();
    }

    @Override
    public Long getLong(String key) {
        KvDataEntity kvDataEntity = kvService.get(genKey(key));
        if (kvDataEntity == null) {
            return null;
        }

        // Returns the long column. Rows inserted through the String setters store null here.
        return kvDataEntity.getIntValue();
    }

    @Override
    public List<String> multiGet(List<String> keys) {
        return multiGet(keys, KvDataEntity::getStringValue);
    }

    @Override
    public List<Long> multiGetLong(List<String> keys) {
        return multiGet(keys, KvDataEntity::getIntValue);

    }

    /**
     * Keys are prefixed first and then fetched in one mget call. The result keeps the input order
     * and size, with null for missing or expired entries. Example: keys [a, b, c] where b has
     * expired give [va, null, vc]. Duplicate keys give repeated values.
     */
    private <V> List<V> multiGet(List<String> keys, Function<KvDataEntity, V> convert) {
        if (CollectionUtils.isEmpty(keys)) {
            return Collections.emptyList();
        }
        keys = keys.stream().map(e -> this.genKey(e)).collect(Collectors.toList());
        Map<String, KvDataEntity> map = kvService.mget(keys);
        List<V> values = new ArrayList<>(keys.size());
        for (String key : keys) {
            KvDataEntity kvDataEntity = map.get(key);
            if (kvDataEntity == null || !dataEffecitve(kvDataEntity)) {
                values.add(null);
                continue;
            }
            values.add(convert.apply(kvDataEntity));
        }
        return values;
    }

    private boolean dataEffecitve(KvDataEntity entity) {
        // An entry counts as live only while its expiry is strictly after now. An expiry equal to
        // the current instant already counts as expired.
        return entity.getExpire().after(new Date());
    }

    @Override
    public void set(String key, String value) {
        set(key, value, null, null, false);
    }

    @Override
    public void set(String key, String value, ExpireTime expireTime) {
        set(key, value, null, expireTime, false);
    }

    @Override
    public void set(String key, Long value) {
        set(key, null, value, null, false);
    }

    @Override
    public void set(String key, Long value, ExpireTime expireTime) {
        set(key, null, value, expireTime, false);
    }

    private boolean set(String key, String stringValue, Long longValue, ExpireTime expireTime, boolean setIfAbsent) {
        // The lock name is built from the project ID and the raw key, so concurrent writes to the
        // same key in the same project are serialized.
        DistributedLock lock = lockService.newLock("LKI_" + getProjectId() + "_" + key, 5);

        // If tryLock with these arguments fails, the write throws a SYSTEM_ERROR
        // BizRuntimeException instead of going ahead without the lock.
        if (!lock.tryLock(3, 500L)) {
            throw new BizRuntimeException(InnerBizCode.SYSTEM_ERROR);
        }

        try {
            String realKey = genKey(key);
            KvDataEntity entity = kvService.get(realKey);
            // No row yet: insert both value columns as passed, one of them null, with the expiry
            // from expireTime or DEFAULT_EXPIRE_DATE. This reports true even for setIfAbsent.
            if (entity == null) {
                entity = new KvDataEntity();
                entity.setStringKey(realKey);
                entity.setStringValue(stringValue);
                entity.setIntValue(longValue);
                if (expireTime == null) {
                    entity.setExpire(DEFAULT_EXPIRE_DATE);
                } else {
                    entity.setExpire(expireTime.getDate());
                }

                kvService.insert(entity);
                return true;
            }

            // A row exists. setIfAbsent refuses only while that row is live, and an expired row is
            // overwritten as if absent. A plain set always overwrites.
            if (dataEffecitve(entity) && setIfAbsent) {
                return false;
            }

            // A fresh entity carrying only the ID, both values and the expiry goes to updateById.
            // Fields left null here are handed over as null, and updateById decides how they are
            // stored.
            KvDataEntity update = new KvDataEntity();
            update.setId(entity.getId());
            update.setStringValue(stringValue);
            update.setIntValue(longValue);
            update.setExpire(expireTime != null ? expireTime.getDate() : null);
            kvService.updateById(update);
            return true;
        } finally {
            // Unlocking in finally releases the lock even when a service call throws.
            lock.unlock();
        }
    }

    @Override
    public boolean setIfAbsent(String key, String value) {
        return set(key, value, null, null, true);
    }

    @Override
    public boolean setIfAbsent(String key, String value, ExpireTime expireTime) {
        return set(key, value, null, expireTime, true);
    }

    @Override
    public boolean setIfAbsent(String key, Long value) {
        return set(key, null, value, null, true);
    }

    @Override
    public boolean setIfAbsent(String key, Long value, ExpireTime expireTime) {
        return set(key, null, value, expireTime, true);
    }

    @Override
    public long increase(String key, long offset) {
        // No lock is taken here; the increment is delegated entirely to KvService. A counter
        // without an expiry gets DEFAULT_EXPIRE_DATE.
        return kvService.increase(genKey(key), offset, DEFAULT_EXPIRE_DATE, false);
    }

    @Override
    public long increase(String key, long offset, ExpireTime expireTime) {
        // expireTime must be non-null, because getDate() on null throws NullPointerException.
        return kvService.increase(genKey(key), offset, expireTime.getDate());
    }

    @Override
    public boolean delete(String key) {
        KvDataEntity kvDataEntity = kvService.get(genKey(key));
        if (kvDataEntity == null) {
            return false;
        }

        // The row is soft-deleted even if it has already expired. True is returned only when it
        // was live and exactly one row was affected, so an expired key reports false.
        int effect = kvService.softDeleteByIds(Collections.singletonList(kvDataEntity.getId()));
        return dataEffecitve(kvDataEntity) && effect == 1;
    }

    @Override
    public int delete(List<String> keys) {
        if (CollectionUtils.isEmpty(keys)) {
            return 0;
        }
        keys = keys.stream().map(e -> this.genKey(e)).collect(Collectors.toList());
        Map<String, KvDataEntity> map = kvService.mget(keys);
        if (MapUtils.isEmpty(map)) {
            return 0;
        }
        // Rows are split by liveness. Expired rows are soft-deleted too, but only live ones are
        // counted. Example: a is live, b expired, c missing; b and a are both soft-deleted, and
        // the count from deleting a is returned.
        Map<Boolean, List<KvDataEntity>> effectiveMap = map.values().stream()
                .collect(Collectors.groupingBy(this::dataEffecitve, Collectors.toList()));
        if (effectiveMap.containsKey(false)) {
            kvService.softDeleteByIds(effectiveMap.get(false).stream().map(KvDataEntity::getId).collect(Collectors.toSet()));
        }

        if (!effectiveMap.containsKey(true)) {
            return 0;
        }

        return kvService.softDeleteByIds(effectiveMap.get(true).stream().map(KvDataEntity::getId).collect(Collectors.toSet()));
    }

    @Override
    public ExpireTime getExpire(String key) {
        KvDataEntity kvDataEntity = kvService.get(genKey(key));
        if (kvDataEntity != null && dataEffecitve(kvDataEntity)) {
            // Only a live key reports its expiry. A key stored without one reports
            // DEFAULT_EXPIRE_DATE rather than null.
            return ExpireTime.of(kvDataEntity.getExpire());
        }
        return null;
    }

    @Override
    public boolean expire(String key, ExpireTime expireTime) {
        KvDataEntity kvDataEntity = kvService.get(genKey(key));
        // Only live keys can get a new expiry. For an expired row this returns false and leaves
        // the row as is. A null expireTime throws at getDate().
        if (kvDataEntity != null && dataEffecitve(kvDataEntity)) {
            KvDataEntity update = new KvDataEntity();
            update.setId(kvDataEntity.getId());
            update.setExpire(expireTime.getDate());
            return kvService.updateById(update);
        }
        return false;
    }

    /**
     * The project ID is looked up in order: the request context, then the timer playway's project,
     * then the backend request context if it is a ProjectBackendRequestContext. The first non-null
     * ID wins, and null is returned when none is set.
     */
    protected String getProjectId() {
        if (RequestLocal.getRequestContext() != null && RequestLocal.getRequestContext().getProjectId() != null) {
            return RequestLocal.getRequestContext().getProjectId();
        }

        if (TimerLocal.getTimerContextPlayway() != null && TimerLocal.getTimerContextPlayway().getProject() != null) {
            return TimerLocal.getTimerContextPlayway().getProject().getId();
        }

        if (BackendRequestLocal.getContext() != null &&
                BackendRequestLocal.getContext() instanceof ProjectBackendRequestContext &&
                ((ProjectBackendRequestContext) BackendRequestLocal.getContext()).getProject() != null) {
            return ((ProjectBackendRequestContext) BackendRequestLocal.getContext()).getProject().getId();
        }

        return null;
    }

    private String genKey(String key) {
        // When no project is found, string concatenation makes the prefix "null_", so all such
        // keys share one namespace.
        return getProjectId() + "_" + key;
    }

}
