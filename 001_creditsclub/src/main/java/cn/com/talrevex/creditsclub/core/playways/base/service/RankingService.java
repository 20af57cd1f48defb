package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingEntity;

import java.util.List;

/**
 * 排行榜定义
 *
 */
public interface RankingService {

    /**
     * 更新一个人的数量，无则添加，有则更新
     *
     * @param projectId          项目ID
     * @param rankingType        榜单类型
     * @param userId             用户ID
     * @param value              榜单分数
     * @param isSendPrizeRanking 是否为发奖榜
     * @return 更新后的榜单记录
     */
    RankingEntity updateRanking(String projectId, String rankingType, String userId, int value, boolean isSendPrizeRanking);

    /**
     * 新通用方法
     */
    RankingEntity updateRankingNew(String projectId, String rankingType, String userId, int value, boolean isSendPrizeRanking);

    /**
     * 更新分数(原子增加分数)
     *
     * @param projectId   项目ID
     * @param rankingType 榜单类型
     * @param userId      用户ID
     * @param delta       变更的分数
     * @return 变更后的分数
     */
    RankingEntity updateRankingIncr(String projectId, String rankingType, String userId, int delta);

    /**
     * 清除积分（无记录则不添加）
     *
     * @param projectId   项目ID
     * @param rankingType 榜单类型
     * @param userId      用户ID
     */
    void clearRankingScore(String projectId, String rankingType, String userId);

    /**
     * 获取用户在排行榜中的排名
     */
    Integer getMyRank(String projectId,String rankingType,String userId);

    /**
     * 获取我的排名信息
     *
     * @param projectId   项目ID
     * @param rankingType 榜单类型
     * @param userId      用户ID
     */
    RankingEntity getMyRankInfo(String projectId, String rankingType, String userId);

    /**
     * 获取其中Top N条数据
     *
     * @param projectId 项目ID
     * @param rankingType 榜单类型
     * @param topN 总top多少名
     * @return 排行榜的Top n名实体
     */
    List<RankingEntity> getTopN(String projectId, String rankingType, int topN);

    /**
     * 查询排行榜的前n名用户（同分时按照时间排序，先上榜的用户分数较高）
     */
    List<RankingEntity> getTopNByTime(String projectId, String rankingType, int topN);

    /**
     * 查询下一页的数据（用于全榜发奖）
     *
     * @param projectId 项目ID
     * @param rankingType 榜单类型
     * @param topN 每次查询多少条数据
     * @param currentVersion 榜单版本
     * @return 榜单数据
     */
    List<RankingEntity> getNextTopN(String projectId, String rankingType,int topN,long currentVersion);

    /**
     * 标记一个用户收到过一个奖励
     *
     * @param id      用户榜单的id
     * @param prizeId 奖品id
     * @return 是否修改成功
     */
    boolean markSendPrize(Long id, String prizeId);

    /**
     * 排名榜发奖，预先标记未单记录为不可抢
     * @param id 榜单id
     */
    boolean preMark(Long id);


    /**
     * 删除一个用户在排行榜中的信息
     *
     * @param projectId   项目ID
     * @param rankingType 榜单类型
     * @param userId      用户ID
     */
    void deleteByUserId(String projectId, String rankingType, String userId);

    /**
     * 排行榜榜单数
     *
     * @param projectId 项目ID
     * @param rankingType 榜单类型
     * @return 排行榜总数
     */
    int count(String projectId, String rankingType);

    /**
     * The Integer result may be null by type. Check it before unboxing.
     */
    Integer getUserRank(String projectId, String rankingType, String userId, int n);

    /**
     * Takes the same arguments as getMyRankInfo.
     */
    RankingEntity getRankingByUser(String projectId, String rankingType, String userId);

    /**
     * The Boolean result may be null by type. Check it before using it in a condition.
     */
    Boolean invalidSomebodyScore(String projectId, String rankingType, String userId);
}
