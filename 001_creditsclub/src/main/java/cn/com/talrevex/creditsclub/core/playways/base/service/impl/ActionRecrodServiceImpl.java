/*
 * Reads and writes a user's action records and works out a streak of consecutive active days from
 * them. Every method except countMyContinueDays passes its arguments to ActionRecordDao unchanged.
 * countMyContinueDays loads a window of records through findActionRecord and counts the days in
 * memory.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.dao.ActionRecordDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ActionRecordEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.ActionRecordService;
import cn.com.talrevex.wolf.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("actionRecordService")
public class ActionRecrodServiceImpl implements ActionRecordService{

    @Resource
    private ActionRecordDao actionRecordDao;
    
    
    @Override
    public void insert(ActionRecordEntity entity) {
        actionRecordDao.insert(entity);
    }

    @Override
    public ActionRecordEntity find(String projectId, Long id) {
        return actionRecordDao.find(projectId, id);
    }

    @Override
    public Long countUserRecord(String projectId, String playwayId, String userId, Date start, Date end) {
        return actionRecordDao.countUserRecord(projectId, playwayId, userId, start, end);
    }

    @Override
    public Long countUserActionRecord(String projectId, String playwayId, String actionId, String userId, Date start,
            Date end) {
        return actionRecordDao.countUserActionRecord(projectId, playwayId, actionId, userId, start, end);
    }

    @Override
    public List<ActionRecordEntity> findActionRecord(String projectId, String playwayId, String userId, Date start,
            Date end) {
        return actionRecordDao.findList(projectId, playwayId, userId, start, end);
    }

    @Override
    public List<ActionRecordEntity> findRecentActionRecord(String projectId, String playwayId, String userId,
            int limit) {
        return actionRecordDao.findRecentList(projectId, playwayId, userId, limit);
    }

    /**
     * Returns the number of days in a row, ending today or yesterday, on which the user has at
     * least one record. At most maxdays-1 past days are checked, plus today, so the result never
     * exceeds maxdays. Example: maxdays=7, with records today, yesterday and two days ago but none
     * three days ago, gives 2 from the loop plus 1 for today, so 3. If maxdays is 1 or less the
     * loop is skipped and only today can count.
     */
    @Override
    public int countMyContinueDays(String projectId, String playwayId, String userId,int maxdays) {
        int days = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("YYYY-MM-dd");
        // The query runs from the start of the day maxdays+1 days back to the end of today, which
        // covers every day the loop below can ask about.
        List<ActionRecordEntity> list = findActionRecord(projectId, playwayId, userId, DateUtils.daysAddOrSub(DateUtils.getDayStartTime(new Date()), -(maxdays + 1)) , DateUtils.getDayEndTime(new Date()));
        Map<String, ActionRecordEntity> map = new HashMap<>();
        for (ActionRecordEntity e:list) {
            // Several records on the same day share one formatted key, so each day counts once
            // however many actions it has.
            map.put(sdf.format(e.getGmtCreate()), e);
        }
        Date today = new Date();
        List<ActionRecordEntity> preLine = new ArrayList<>();
        // Starts at yesterday and stops at the first day with no record, so only an unbroken run
        // back from yesterday is counted.
        for (int i=1;i < maxdays;i++) {
            String key = sdf.format(DateUtils.daysAddOrSub(today, -i));
            if (map.containsKey(key)) {
                days ++;
            } else {
                break;
            }
        }
        // Today is checked separately, so having no record yet today does not reset a streak that
        // runs up to yesterday.
        if(map.containsKey(sdf.format(today))) {
            days ++;
        }
        return days;
        
    }

    @Override
    public void updateExtra(Long id, String extra) {
        actionRecordDao.updateExtra(id, extra);
    }

    
    
    
}
