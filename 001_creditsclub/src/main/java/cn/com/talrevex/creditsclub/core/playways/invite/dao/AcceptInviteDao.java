/*
 * MyBatis mapper for records of a user accepting another user's invite. It inserts one record,
 * lists an inviter's acceptances filtered by a start date, and fetches the single acceptance for
 * an inviter and invitee pair, each scoped by project and playway.
 */
package cn.com.talrevex.creditsclub.core.playways.invite.dao;

import cn.com.talrevex.creditsclub.core.playways.invite.entity.AcceptInviteEntity;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AcceptInviteDao {

    void insert(AcceptInviteEntity acceptInvite);

    List<AcceptInviteEntity> findAllByInviter(@Param("projectId") String projectId,
                                              @Param("playwayId") String playwayId,
                                              @Param("inviter") String inviter,
                                              @Param("start") Date start);

    /**
     * InviteServiceImpl treats a non-null result here as proof that the invitee has already
     * accepted this inviter's invite in that playway.
     */
    AcceptInviteEntity findByInvitee(@Param("projectId") String projectId,
                                     @Param("playwayId") String playwayId,
                                     @Param("inviter") String inviter,
                                     @Param("invitee") String invitee);

}
