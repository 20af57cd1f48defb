package cn.com.talrevex.creditsclub.sdk.playway.base;

import java.util.Date;

/**
 * 排行榜的接口
 */
public interface Ranking {
    /**
     * 排行榜id
     * @return 排行榜id
     */
    Long getId();

    /**
     * 项目标识id，非userId
     * @return 项目标识id，非userId
     */
    String getProjectId();

    /**
     * 排行榜分类，非DEFAULT则可以支持多排行榜
     * @return 排行榜分类，非DEFAULT则可以支持多排行榜
     */
    String getType();

    /**
     * 用户标识id
     * @return 用户标识id
     */
    String getUserId();

    /**
     * 获得最高分数
     * @return 获得最高分数
     */
    Integer getMaxScore();

    /**
     * 是否有送奖
     * @return 是否有送奖
     */
    Boolean getSendPrize();


    /**
     * 获得奖品id
     * @return 获得奖品id
     */
    String getPrizeId();

    /**
     * 送奖时间
     * @return 送奖时间
     */
    Date getSendPrizeTime();


    /**
     * Creation time of this ranking row, kept apart from getSendPrizeTime, which marks when a
     * prize was sent.
     */
    Date getGmtCreate();

    /**
     * Last modification time of this row.
     */
    Date getGmtModified();
}
