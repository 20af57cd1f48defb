/*
 * Read-only view of one recorded user action in a game, with its ids, extra text and timestamps.
 */
package cn.com.talrevex.creditsclub.sdk.playway.join;

import java.util.Date;

/**
 * 我的玩法动作的每一条记录
 */
public interface JoinRecord {

    String getProjectId();

    String getUserId();

    String getPlaywayId();

    String getActionId();

    String getExtra();

    Date getGmtCreate();

    Date getGmtModified();

}
