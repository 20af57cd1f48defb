package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.sdk.data.UserRelation;

import java.util.List;

/**
 * Relations are directed from fromUserId to toUserId. findRelations lists only those started by
 * fromUserId.
 */
public interface UserRelationApi {

    /**
     * 新增用户关系的接口
     *
     * @param fromUserId 发起用户的id
     * @param toUserId   接收方的id
     * @return return boolean
     */
    public boolean addRelationUser(String fromUserId, String toUserId);

    /**
     * 增加用户的关系
     *
     * @param fromUserId 发起用户的ID
     * @param toUserId   接收方的ID
     * @param relation   关系类型
     * @return return boolean
     */
    public boolean addRelation(String fromUserId, String toUserId, String relation);

    /**
     * 查询用户的关系
     *
     * @param fromUserId 发起用户的ID
     * @return return List<UserRelation>
     */
    public List<UserRelation> findRelations(String fromUserId);
}
