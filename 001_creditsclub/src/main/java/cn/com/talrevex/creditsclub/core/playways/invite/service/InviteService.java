/*
 * Contract for invite codes: producing random candidate codes, binding one code to each user per
 * playway, and recording which invitee accepted which code. getOrGenCode takes candidate codes
 * such as those from genCode. acceptInvite and findByInvitee resolve a code to its owner before
 * touching acceptances.
 */
package cn.com.talrevex.creditsclub.core.playways.invite.service;

import cn.com.talrevex.creditsclub.core.playways.invite.entity.AcceptInviteEntity;
import cn.com.talrevex.creditsclub.core.playways.invite.entity.GenInviteEntity;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;

import java.util.Date;
import java.util.List;

public interface InviteService {

    String genCode(int length);

    String[] genCode(int length, int count);

    GenInviteEntity findByCode(String projectId, String code);

    GenInviteEntity findByInviter(String projectId, String playwayId, String inviter);

    List<AcceptInviteEntity> findAllByInviter(String projectId,
                                              String playwayId,
                                              String inviter,
                                              Date start);

    /**
     * Returns the user's existing code when there is one; otherwise tries the candidate codes in
     * order and throws BizRuntimeException when none can be stored.
     */
    GenInviteEntity getOrGenCode(String projectId, String playwayId, String inviter, String... codes)
            throws BizRuntimeException;

    AcceptInviteEntity acceptInvite(String projectId, String inviteCode, String invitee);

    AcceptInviteEntity acceptInvite(String projectId, String inviteCode, String invitee, String extra);

    /**
     * Takes the invite code, not the inviter: the code is resolved to its owner and playway before
     * the acceptance is looked up.
     */
    AcceptInviteEntity findByInvitee(String projectId, String inviteCode, String invitee);
}
