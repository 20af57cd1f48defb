/*
 * Queries a user's action records within a playway. It gives counts for the current day or for all
 * time, optionally limited to one action, and record lists for all time or for a date range.
 */
package cn.com.talrevex.creditsclub.core.playways.join;

import cn.com.talrevex.creditsclub.core.playways.base.entity.ActionRecordEntity;

import java.util.Date;
import java.util.List;

public interface JoinService {

    /**
     * 查询今天总次数
     */
    Long queryUserTodayCount(String projectId, String playwayId, String userId);

    /**
     * Like the daily total but limited to one action id; userId comes after actionId in this
     * signature.
     */
    Long queryUserTodayActionCount(String projectId, String playwayId, String actionId, String userId);

    Long queryUserAllCount(String projectId, String playwayId, String userId);

    /**
     * 获取所有记录
     */
    List<ActionRecordEntity> queryUserAllRecord(String projectId, String playwayId, String userId);

    /**
     * 获取时间范围内的记录
     */
    List<ActionRecordEntity> queryUserAllRecordByDate(String projectId, String playwayId, String userId, Date start,
                                                      Date end);
}
