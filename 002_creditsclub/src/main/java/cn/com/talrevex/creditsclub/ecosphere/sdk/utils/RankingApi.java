/*
 * Maintains ranking scores per activity and reads ranks back, either as a plain Integer position
 * or as a Ranking record; it also stores ranking configs and lists top entries. Methods without a
 * partnerUserId act on an implied user; most have a Somebody counterpart that names the user
 * explicitly.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

import cn.com.talrevex.creditsclub.ecosphere.sdk.data.RankingConfigData;
import cn.com.talrevex.creditsclub.ecosphere.sdk.playway.base.Ranking;

import java.util.List;

public interface RankingApi {

    void updateRankingScore(String activityId, int score, boolean incr);

    void updateRankingScoreByIncr(String activityId);

    void clearRankingScore(String activityId);

    Integer getMyRank(String activityId);

    Ranking getMyRankInfo(String activityId);

    void updateSomebodyRankingScoreByIncr(String partnerUserId, String activityId);

    void updateSomebodyRankingScoreByIncr(String partnerUserId, String activityId, int score);

    void clearSomebodyRankingScore(String partnerUserId, String activityId);

    Integer getSomebodyRank(String partnerUserId, String activityId);

    Ranking getSomebodyRankInfo(String partnerUserId, String activityId);

    void insertRankingConfig(String dimensionName, String source, Boolean innerJoin);

    RankingConfigData getRankingConfigByType(String source);

    /**
     * Keyed by strategyDimension, not by activityId.
     */
    List<Ranking> getTopN(String strategyDimension, int num);

    Boolean invalidSomebodyScore(String partnerUserId, String activityId);

}
