/*
 * MyBatis mapper for user prize records. It inserts and finds records by id, links a record to an
 * award order, and lists either one user's records or the records of a set of strategies, each
 * with a limit.
 */
package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.UserPrizeRecordEntity;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface UserPrizeRecordDao {

    void insert(UserPrizeRecordEntity userPrizeRecordEntity);

    UserPrizeRecordEntity find(@Param("id") Long id);

    /**
     * orderId comes before id. RemoteTalrevexServiceImpl passes the award order id first and the
     * prize record id second.
     */
    int updateOrderId(@Param("orderId") Long orderId, @Param("id") Long id);

    List<UserPrizeRecordEntity> findUserRecord(@Param("projectId") String projectId, @Param("userId") String userId,
                                               @Param("limit") Integer limit);

    /**
     * gmtCreate is a String rather than a Date, unlike the Date bounds taken by
     * selectCountByProjectIds.
     */
    List<UserPrizeRecordEntity> findStrategyUserRecord(@Param("projectId") String projectId, @Param("strategyIds")List<String> strategyIds,
                                                       @Param("limit") Integer limit,@Param("gmtCreate")String gmtCreate);

    /**
     * Takes a collection of project ids and a startDate to endDate range, and returns one Map
     * rather than a List.
     */
    Map<String, Long> selectCountByProjectIds(@Param("projectIds")Collection<String> projectIds,
                                              @Param("startDate") Date startDate,
                                              @Param("endDate") Date endDate);
}
