/*
 * Pairs a ranking entry with the previous operation status and the previous user prize record ID.
 */
package cn.com.talrevex.creditsclub.playway.base;

/**
 * 用户的奖品记录的前置状态
 */
public interface RankingUserPrizeRecord {

    Integer getPreOpStatus();

    Long getPreUserPrizeRecordId();

    Ranking getRanking();
}
