/*
 * Invite operations for the current request's user. They list the invites accepted for the caller
 * or for another user, either overall or today, and read or obtain the caller's invite code. They
 * also resolve a code to its inviter and accept a code.
 */
package cn.com.talrevex.creditsclub.playway.invite;

import cn.com.talrevex.creditsclub.UserRequestApi;

import java.util.List;
import java.util.Optional;

/**
 * 针对邀请基础数据的各种操作api
 */
public interface InviteUserRequestApi extends UserRequestApi {

    List<AcceptInvite> getAllMyInviteList();

    List<AcceptInvite> getAllMyTodayInviteList();

    List<AcceptInvite> getSomebodyAllInviteList(String userId);

    List<AcceptInvite> getSomebodyTodayInviteList(String userId);

    String findInviteCode();


    /**
     * Returns an Optional, so a code with no matching inviter gives an empty result instead of
     * null.
     */
    Optional<String> getInviterByCode(String code);

    /**
     * 取得邀请码，如果没有直接生成.
     */
    String getOrGenCode(int agent);

    String getOrGenCode(String... extras);

    void acceptInvite(String code);

    void acceptInvite(String code, String inviteCode);
}
