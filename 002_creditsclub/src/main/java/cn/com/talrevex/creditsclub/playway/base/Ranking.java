/*
 * Read-only ranking entry: project, ranking type, user, maximum score, whether and when a prize
 * was sent, which prize, and timestamps.
 */
package cn.com.talrevex.creditsclub.playway.base;

import java.util.Date;

/**
 * 玩法中的排行信息
 */
public interface Ranking {
    Long getId();

    String getProjectId();

    String getType();

    String getUserId();

    Integer getMaxScore();

    Boolean getSendPrize();

    String getPrizeId();

    Date getSendPrizeTime();

    Date getGmtCreate();

    Date getGmtModified();
}
