/*
 * Records relations between two user ids, with or without an explicit relationType, and lists a
 * user's relations as UserRelation objects.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

import cn.com.talrevex.creditsclub.ecosphere.sdk.data.UserRelation;

import java.util.List;

public interface UserRelationApi {

    boolean addRelationUser(String userId, String relationUserId);

    boolean addRelation(String userId, String relationUserId, String relationType);

    List<UserRelation> findRelations(String userId);

}
