/*
 * MyBatis mapper for generated invite codes: stores one, and looks one up either by code within a
 * project or by its owner within a project and playway.
 */
package cn.com.talrevex.creditsclub.core.playways.invite.dao;

import cn.com.talrevex.creditsclub.core.playways.invite.entity.GenInviteEntity;

import org.apache.ibatis.annotations.Param;

public interface GenInviteDao {

    /**
     * InviteServiceImpl ignores the returned int and judges the insert by whether the entity's id
     * is set afterwards.
     */
    int insert(GenInviteEntity genInvite);

    GenInviteEntity findByCode(@Param("projectId") String projectId, @Param("inviteCode") String inviteCode);

    GenInviteEntity findByUserId(@Param("projectId") String projectId, @Param("playwayId") String playwayId,
                                 @Param("userId") String userId);
}
