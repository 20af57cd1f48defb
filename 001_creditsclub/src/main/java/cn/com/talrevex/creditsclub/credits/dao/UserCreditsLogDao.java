/*
 * MyBatis mapper for the user credits change log. insert writes one entry, while countByCondition
 * and selectByCondition take the same five filter parameters. That lets a total and a page of rows
 * be fetched for one filter, with selectByCondition adding start and limit.
 */
package cn.com.talrevex.creditsclub.credits.dao;

import cn.com.talrevex.creditsclub.credits.entity.UserCreditsLogEntity;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserCreditsLogDao{
    int insert(UserCreditsLogEntity record);

    /**
     * Pass the same filter values as the matching selectByCondition call, so that the count agrees
     * with the rows that are paged through.
     */
    int countByCondition(@Param("consumerId") Long consumerId,
                         @Param("relationId") String relationId,
                         @Param("startTime") Date startTime,
                         @Param("endTime") Date endTime,
                         @Param("changeType") String changeType);

    /**
     * 根据入参查询记录明细
     *
     * @param consumerId
     * @param relationId
     * @param startTime
     * @param endTime
     * @param changeType
     * @param start
     * @param limit
     * @return
     */
    List<UserCreditsLogEntity> selectByCondition(@Param("consumerId") Long consumerId,
                                                 @Param("relationId") String relationId,
                                                 @Param("startTime") Date startTime,
                                                 @Param("endTime") Date endTime,
                                                 @Param("changeType") String changeType,
                                                 @Param("start") int start,
                                                 @Param("limit") int limit);
}
