package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.core.playways.base.entity.UserPrizeRecordEntity;
import cn.com.talrevex.creditsclub.core.vo.UserPrizeRecordVO;

import java.util.List;

/**
 * 用户中奖记录
 */
public interface UserPrizeRecordService {
    /**
     * 插入一条中奖记录
     * @param record 中奖记录实体
     */
    void insert(UserPrizeRecordEntity record);

    /**
     * 查询用户中奖记录
     * @param projectId 项目ID
     * @param userId 用户ID
     * @param all 是否是全部中奖记录，如果否的话，则只查询没有领取的中奖记录
     * @return 返回查询的用户中奖记录
     */
    List<UserPrizeRecordVO> findUserRecord(String projectId, String userId, boolean all);

    /**
     * 查看某活动的中奖记录
     * @param projectId 项目ID
     * @param strategyIds 活动ID列表
     * @param all 是否查找所有的活动中奖记录
     * @return 返回中奖记录列表
     */
    List<UserPrizeRecordVO> findStrategyUserRecord(String projectId, List<String> strategyIds, boolean all,Integer prizeType);
}
