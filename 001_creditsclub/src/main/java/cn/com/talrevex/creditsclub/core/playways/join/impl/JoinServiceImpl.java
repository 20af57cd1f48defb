/*
 * Answers JoinService queries by delegating to ActionRecordService. "Today" becomes the current
 * day's start and end dates, and "all" becomes null bounds. Counts go through countUserRecord or
 * countUserActionRecord and lists through findActionRecord, so any filtering beyond project,
 * playway, user and optional action id happens there.
 */
package cn.com.talrevex.creditsclub.core.playways.join.impl;

import cn.com.talrevex.creditsclub.core.playways.base.entity.ActionRecordEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.ActionRecordService;
import cn.com.talrevex.creditsclub.core.playways.join.JoinService;
import cn.com.talrevex.wolf.utils.DateUtils;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("joinService")
public class JoinServiceImpl implements JoinService {

    @Resource
    private ActionRecordService actionRecordService;

    @Override
    public Long queryUserTodayCount(String projectId, String playwayId, String userId) {
        // The daily window is the current day's start and end as DateUtils computes them, passed
        // as the lower and upper bounds.
        java.util.Date start = DateUtils.getDayStartTime(new java.util.Date());
        java.util.Date end = DateUtils.getDayEndTime(new java.util.Date());
        return actionRecordService.countUserRecord(projectId, playwayId, userId, start, end);
    }

    @Override
    public Long queryUserTodayActionCount(String projectId, String playwayId, String actionId, String userId) {
        java.util.Date start = DateUtils.getDayStartTime(new java.util.Date());
        java.util.Date end = DateUtils.getDayEndTime(new java.util.Date());
        return actionRecordService.countUserActionRecord(projectId, playwayId, actionId, userId, start, end);
    }

    @Override
    public Long queryUserAllCount(String projectId, String playwayId, String userId) {
        // Null for both bounds is the only thing that separates the all-time count from the daily
        // one; one counting method serves both.
        return actionRecordService.countUserRecord(projectId, playwayId, userId, null, null);
    }

    @Override
    public List<ActionRecordEntity> queryUserAllRecord(String projectId, String playwayId, String userId) {
        return actionRecordService.findActionRecord(projectId, playwayId, userId, null, null);
    }

    @Override
    public List<ActionRecordEntity> queryUserAllRecordByDate(String projectId, String playwayId, String userId,
                                                             Date start, Date end) {
        // start and end pass through unchanged, so null bounds make the same call as
        // queryUserAllRecord.
        return actionRecordService.findActionRecord(projectId, playwayId, userId, start, end);
    }
}
