package cn.com.talrevex.creditsclub.core.playways.luckycode.dao;

import cn.com.talrevex.creditsclub.core.playways.luckycode.entity.LuckycodeEntity;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface LuckycodeDao {

    /**
     * 插入
     * @param entity
     */
    void insert(LuckycodeEntity entity);

    /**
     * 查询
     * @param projectId
     * @param playwayId
     * @param periodical
     * @param luckycode
     * @return
     */
    List<LuckycodeEntity> queryAllByLuckycode(@Param("projectId") String projectId, @Param("playwayId") String playwayId, @Param("periodical") String periodical, @Param("luckycode") String luckycode);
    List<LuckycodeEntity> queryAllByLuckycodePrefix(@Param("projectId") String projectId, @Param("playwayId") String playwayId, @Param("periodical") String periodical, @Param("prefixLuckycode") String prefixLuckycode);

    /**
     * 发放奖品
     * @param id
     * @param prizeDegree
     * @param prizeId
     * @param sendPrizeTime
     */
    int updatePrizeContent(@Param("id") Long id, @Param("prizeDegree") String prizeDegree, @Param("prizeId") String prizeId, @Param("sendPrizeTime") Date sendPrizeTime);

    /**
     * 根据期数、用户查询
     * @param projectId
     * @param playwayId
     * @param periodical
     * @param userId
     * @return
     */
    List<LuckycodeEntity> queryByUserAndPeriodical(@Param("projectId") String projectId, @Param("playwayId") String playwayId, @Param("periodical") String periodical, @Param("userId") String userId);

    /**
     * 根据用户查询
     * @param projectId
     * @param playwayId
     * @param userId
     * @return
     */
    List<LuckycodeEntity> queryByUser(@Param("projectId") String projectId, @Param("playwayId") String playwayId, @Param("userId") String userId);

    /**
     * 根据奖品等级查询
     * @param projectId
     * @param playwayId
     * @param periodical
     * @param prizeDegree
     * @return
     */
    List<LuckycodeEntity> queryByPrizeDegree(@Param("projectId") String projectId, @Param("playwayId") String playwayId, @Param("periodical") String periodical, @Param("prizeDegree") String prizeDegree);
}
