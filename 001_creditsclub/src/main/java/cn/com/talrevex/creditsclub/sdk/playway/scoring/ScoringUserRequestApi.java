/*
 * Lists the per-request operations a scoring game can call: storing a score, counting plays,
 * reading a start record and reading ranking data.
 */
package cn.com.talrevex.creditsclub.sdk.playway.scoring;

import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.UserRequestApi;
import cn.com.talrevex.creditsclub.sdk.dto.ActionRecordDto;
import cn.com.talrevex.creditsclub.sdk.playway.base.Ranking;
import cn.com.talrevex.creditsclub.sdk.playway.base.RankingUserPrizeRecord;

import java.util.List;

public interface ScoringUserRequestApi extends UserRequestApi {

    /**
     * startId is a primitive long, so passing StartRecord.getStartId() straight in throws
     * NullPointerException on unboxing when it is null.
     */
    void submitScore(long startId,int score);

    /**
     * 获取用户今日次数
     */
    Long queryMyTodayCount();

    ActionRecordDto findById(long startId);
    /**
     * 获取用户总参与次数
     */
    int countTimes(long startId);

    /**
     * 获取排行榜前n名
     */
    List<Ranking> getTopN(int n);

    RankingUserPrizeRecord getPreMyRank();

    /**
     * 当前排行榜类型
     */
    String getCurrentRankingType() throws BizRuntimeException;
}
