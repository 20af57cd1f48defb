package cn.com.talrevex.creditsclub.sdk.playway.base;

/**
 * 排行榜送奖的一条记录
 */
public interface RankingUserPrizeRecord {
    /**
     * 前一次的操作状态
     * @return 前一次的操作状态
     */
    Integer getPreOpStatus();


    /**
     * 前一次中奖记录API主键id
     * @return 前一次中奖记录API主键id
     */
    Long getPreUserPrizeRecordId();

    /**
     * 当前领取的排行对象
     * @return 当前领取
     */
    Ranking getRanking();

}
