/*
 * Saves user relations and reads them back per user, passing each call to UserRelationDao.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.dao.UserRelationDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.UserRelationEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.UserRelationService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("userRelationService")
public class UserRelationServiceImpl implements UserRelationService {

    @Resource
    private UserRelationDao userRelationDao;

    @Override
    public void insert(UserRelationEntity userRelationEntity) {
        // Nothing here calls isExist first, so a caller that wants one row per user pair must
        // check before inserting.
        userRelationDao.insert(userRelationEntity);
    }

    @Override
    public List<UserRelationEntity> findRelations(String projectId, String userId) {
        return userRelationDao.findRelations(projectId, userId);
    }

    @Override
    public boolean isExist(String projectId, String userId, String relatedUserId) {
        // True when the DAO returns any row for this project, user and related user.
        return userRelationDao.findByUserAndRelation(projectId, userId, relatedUserId) != null;
    }
}
