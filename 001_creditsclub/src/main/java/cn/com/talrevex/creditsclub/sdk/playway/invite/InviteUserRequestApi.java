package cn.com.talrevex.creditsclub.sdk.playway.invite;

import cn.com.talrevex.creditsclub.sdk.UserRequestApi;

import java.util.List;
import java.util.Optional;

/**
 * 邀请的接口scope
 */
public interface InviteUserRequestApi extends UserRequestApi {

    /**
     * 查询我的所有邀请
     */
    List<AcceptInvite> getAllMyInviteList();

    /**
     * 查询我今天的邀请
     *
     * @return 当天的自然日，返回的都是当天的有效的邀请（邀请时间在这个时间段）
     */
    List<AcceptInvite> getAllMyTodayInviteList();

    /**
     * 查询某个人的所有邀请
     */
    List<AcceptInvite> getSomebodyAllInviteList(String inviter);

    /**
     * 查询他人当天的邀请
     *
     * @return 当天的自然日，返回的都是当天的有效的邀请（邀请时间在这个时间段）
     */
    List<AcceptInvite> getSomebodyTodayInviteList(String inviter);


    /**
     * 查询我的邀请码，如果不存在则返回null
     */
    String findInviteCode();

    /**
     * 使用邀请码查询邀请人的用户id
     */
    Optional<String> getInviterByCode(String inviteCode);


    /**
     * 获取或生成邀请码
     *
     * @param length 长度
     */
    String getOrGenCode(int length);


    /**
     * 获取或生成带前缀的邀请码
     */
    String getOrGenCode(String... prefix);


    /**
     * 接受邀请
     */
    void acceptInvite(String inviteCode);

    /**
     * 接受邀请
     */
    void acceptInvite(String inviteCode, String extra);


}
