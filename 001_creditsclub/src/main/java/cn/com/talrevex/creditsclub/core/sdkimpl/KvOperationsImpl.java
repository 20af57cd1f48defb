/*
 * Project-scoped key-value operations for backend requests, with storage delegated to KvService.
 * Every key is prefixed with the current project id and an underscore. The project is read from
 * the thread's backend request context, so calls only work while a ProjectBackendRequestContext
 * with a project is bound; otherwise the cast or the getProject call throws.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl;

import cn.com.talrevex.creditsclub.core.playways.base.entity.KvDataEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.KvService;
import cn.com.talrevex.creditsclub.core.playways.base.service.LockService;
import cn.com.talrevex.creditsclub.core.project.BackendRequestLocal;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectBackendRequestContext;
import cn.com.talrevex.creditsclub.sdk.kv.KvOperations;
import cn.com.talrevex.creditsclub.sdk.template.DistributedLock;

import java.util.Date;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component("kvOperations")
public class KvOperationsImpl implements KvOperations {

    @Resource(name = "kvService")
    private KvService kvService;

    @Resource
    private LockService lockService;

    @Override
    public long increment(String key, long delta, Date expire) {
        return kvService.increase(genKey(key), delta, expire);
    }

    @Override
    public Long getLongValue(String key) {
        return kvService.getInteger(genKey(key));
    }

    @Override
    public String getStringValue(String key) {
        KvDataEntity entity = kvService.get(genKey(key));
        if (entity == null) {
            return null;
        }
        return entity.getStringValue();
    }

    @Override
    public boolean setStringValue(String key, String value, Date expire) {
        // The lock name is built from the project id and the raw key under its own prefix, so
        // writes to the same project key serialize while other keys and projects proceed.
        DistributedLock lock = lockService.newLock("LKI_" + getProject().getId() + "_" + key, 5);
        // If the lock is not obtained, nothing is written and false is returned, so callers must
        // check the result.
        if (!lock.tryLock(3,500)) {
            return false;
        }
        try {
            String realKey = genKey(key);
            KvDataEntity entity = kvService.get(realKey);
            // Reading and then inserting both happen under the lock, so concurrent writers going
            // through this method cannot both take the insert branch for a new key.
            if (entity == null) {
                entity = new KvDataEntity();
                entity.setStringKey(realKey);
                entity.setStringValue(value);
                entity.setExpire(expire);
                kvService.insert(entity);
            } else {
                kvService.setStringValue(realKey, value, expire);
            }
        } finally {
            lock.unlock();
        }
        return true;
    }

    private String genKey(String key) {
        // Example: project id p1 and key score give the stored key p1_score.
        return getProject().getId() + "_" + key;
    }

    private Project getProject() {
        return ((ProjectBackendRequestContext) BackendRequestLocal.getContext()).getProject();
    }
}
