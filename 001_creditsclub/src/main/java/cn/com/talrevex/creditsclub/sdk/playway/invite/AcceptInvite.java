package cn.com.talrevex.creditsclub.sdk.playway.invite;

import java.util.Date;

/**
 * 邀请记录
 */
public interface AcceptInvite {
    /**
     * 主键id
     * @return 主键id
     */
    Long getId();

    /**
     * 项目id
     * @return 项目id
     */
    String getProjectId();

    /**
     * 邀请码id
     * @return 邀请码id
     */
    Long getGenInviteId();

    /**
     * 玩法id
     * @return 玩法id
     */
    String getPlaywayId();

    /**
     * 邀请人
     * @return 邀请人
     */
    String getInviter();

    /**
     * 受邀人
     * @return 受邀人
     */
    String getInvitee();

    /**
     * 创建时间
     * @return 创建时间
     */
    Date getGmtCreate();

    /**
     * 最后更新时间
     * @return 最后更新时间
     */
    Date getGmtModified();

    /**
     * 扩展信息
     * @return 扩展信息
     */
    String getExtra();
}
