/*
 * MyBatis mapper for relations between two users within a project: it inserts a relation, lists
 * all relations of a user, or fetches the one linking userId to relationUserId.
 */
package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.UserRelationEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserRelationDao {

    void insert(UserRelationEntity userRelationEntity);

    List<UserRelationEntity> findRelations(@Param("projectId") String projectId, @Param("userId") String userId);

    UserRelationEntity findByUserAndRelation(
            @Param("projectId") String projectId,
            @Param("userId") String userId,
            @Param("relationUserId") String relationUserId);
}
