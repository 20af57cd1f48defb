/*
 * Stores per-user key/value strings with an optional expiry and reads them back, hiding expired
 * values. A write tries an update first and inserts only when no row changed. Both reads filter
 * through isExpired, so an expired row stays stored but is reported as absent.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.dao.UserDataDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.UserDataEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.UserDataService;
import cn.com.talrevex.creditsclub.sdk.playway.base.UserData;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("userDataService")
public class UserDataServiceImpl implements UserDataService {

    @Resource
    private UserDataDao userDataDao;

    /**
     * Callers pass the expiry time as the last argument (null: never expires). An existing key is
     * overwritten.
     */
    @Override
    public Long addCustomUserData(String projectId, String userId, String dataKey, String dataValue, Date expireTime) {
        if (userDataDao.update(projectId, userId, dataKey, dataValue, expireTime) > 0) {
            // The update returns only a row count, so the id comes from a second lookup by the
            // same project, user and key.
            return userDataDao.find(projectId, userId, dataKey).getId();
        }
        UserDataEntity entity = new UserDataEntity();
        entity.setProjectId(projectId);
        entity.setUserId(userId);
        entity.setType(dataKey);
        entity.setData(dataValue);
        entity.setExpireTime(expireTime);
        userDataDao.insert(entity);
        // The id is read from the entity after the DAO insert, so it is whatever value the insert
        // set on it.
        return entity.getId();
    }

    /**
     * Null when the key is absent or expired.
     */
    @Override
    public String queryCustomUserData(String prjId, String userId, String dataKey) {
        UserDataEntity entity = userDataDao.find(prjId, userId, dataKey);
        if (entity == null || isExpired(entity)) {
            return null;
        }
        return entity.getData();
    }

    @Override
    public List<UserData> batchListUserData(List<String> userIds, String projectId, String dataKey) {
        return userDataDao.batchList(userIds, projectId, dataKey).stream()
                .filter(e -> !isExpired(e))
                .collect(Collectors.toList());
    }

    private boolean isExpired(UserDataEntity entity) {
        // The comparison uses a strict before: a value whose expiry equals the current millisecond
        // still counts as live, and a null expiry never expires.
        return entity.getExpireTime() != null && entity.getExpireTime().before(new Date());
    }
}
