package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.sdk.data.RankingConfigData;
import cn.com.talrevex.creditsclub.sdk.playway.base.Ranking;

import java.util.List;

/**
 * 排名相关api
 */
public interface RankingApi {
    /**
     * 添加进排行榜，可以设置积分和增加积分
     *
     * @param activityId 活动id
     * @param score      用户积分
     * @param isIncr     是否累计
     */
    public void updateRankingScore(String activityId, int score, boolean isIncr);

    /**
     * 累计积分1
     * 采用累计经常，新积分=原积分+1
     *
     * @param activityId 活动id
     */
    public void updateRankingScoreByIncr(String activityId);

    /**
     * 清空该用户的排名
     *
     * @param activityId 活动id
     */
    public void clearRankingScore(String activityId);

    /**
     * 获取我的排名名次
     *
     * @param activityId 活动id
     * @return Integer 用户名次（如果返回null，则表示无上榜，如果返回1，则表示第一名）
     */
    public Integer getMyRank(String activityId);

    /**
     * 获取我的排名信息
     *
     * @param activityId 活动id
     * @return Ranking 排名详情
     */
    Ranking getMyRankInfo(String activityId);

    /**
     * 累计积分1
     * 采用累计模式，新积分=原积分+1
     *
     * @param activityId 活动id
     * @param userId     用户标识（根据业务而定）
     */
    public void updateSomebodyRankingScoreByIncr(String activityId, String userId);

    /**
     * 累计积分score
     * 采用累计模式，新积分=原积分+score
     *
     * @param activityId 活动id
     * @param userId     用户标识（根据业务而定）
     * @param score      新积分=原积分+score
     */
    public void updateSomebodyRankingScoreByIncr(String activityId, String userId, int score);

    /**
     * 清空该用户的排名
     *
     * @param activityId 活动id
     * @param userId     用户标识（根据业务而定）
     */
    public void clearSomebodyRankingScore(String activityId, String userId);

    /**
     * 获取某用户排名名次
     *
     * @param activityId 活动id
     * @param userId     用户标识（根据业务而定）
     * @return Integer 用户名次（如果返回null，则表示无上榜，如果返回1，则表示第一名）
     */
    public Integer getSomebodyRank(String activityId, String userId);

    /**
     * 获取某用户的排名信息
     *
     * @param activityId 活动id
     * @param userId     用户标识（根据业务而定）
     * @return Ranking 排名详情
     */
    Ranking getSomebodyRankInfo(String activityId, String userId);

    /**
     * 根据排行榜类型配置排行榜的生效或失效
     *
     * @param activityId   活动id
     * @param rankingType  类型（PLUSVALUE-增量，PROPERTY-道具）
     * @param isActivating 生效或者失效（true-生效，false-失效）
     */
    public void insertRankingConfig(String activityId, String rankingType, Boolean isActivating);

    /**
     * 根据排行榜类型获取排行榜配置
     *
     * @param rankingType 类型（RANKING-排名，LUXURYRANKING-氪金）
     */
    public RankingConfigData getRankingConfigByType(String rankingType);

    /**
     * 获取排行榜前N个成员
     *
     * @param activityId 活动id
     * @param topN       成员个数
     * @return List<Ranking> 前N成员列表
     */
    public List<Ranking> getTopN(String activityId, int topN);

    /**
     * 使某用户积分失效
     *
     * @param activityId 活动id
     * @param userId     用户标识（根据业务而定）
     */
    Boolean invalidSomebodyScore(String activityId, String userId);


}
