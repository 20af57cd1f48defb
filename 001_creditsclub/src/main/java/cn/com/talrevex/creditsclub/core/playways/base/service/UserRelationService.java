package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.core.playways.base.entity.UserRelationEntity;

import java.util.List;

/**
 * 用户关系定义
 *
 */
public interface UserRelationService {
    /**
     * 插入一条关系记录
     * @param userRelationEntity 关系记录
     */
    void insert(UserRelationEntity userRelationEntity);

    /**
     * 查找用户关系列表
     * @param projectId 项目ID
     * @param userId 用户ID
     * @return 用户关系记录列表
     */
    List<UserRelationEntity> findRelations(String projectId, String userId);

    /**
     * 判断用户之间是否存在关系
     * @param projectId 项目ID
     * @param userId 用户ID
     * @param relatedUserId 有关系的用户ID
     * @return 用户是否有关联关系，true/false
     */
    boolean isExist(String projectId, String userId, String relatedUserId);
}
