/*
 * Turns yesterday's Redis activity counters into one DataReportEntity per project and saves them
 * in a single batch. It reads the project set that DataInputService.indexData filled for that
 * date. For each project it gathers daily and cumulative counts and HyperLogLog sizes, then adds
 * award grant counts from the prize-record DAO and received counts from the order DAO. Only after
 * the save does it delete yesterday's daily keys, their HyperLogLogs and the project set;
 * cumulative keys are kept. If the project set is empty or missing, it returns without writing
 * anything.
 */
package cn.com.talrevex.creditsclub.data.service.impl;

import cn.com.talrevex.creditsclub.comm.constants.RedisKeyFactory;
import cn.com.talrevex.creditsclub.comm.util.DateUtil;
import cn.com.talrevex.creditsclub.comm.util.RedisUtil;
import cn.com.talrevex.creditsclub.core.playways.base.dao.UserPrizeRecordDao;
import cn.com.talrevex.creditsclub.data.dao.DataReportDao;
import cn.com.talrevex.creditsclub.data.entity.DataReportEntity;
import cn.com.talrevex.creditsclub.data.service.DataInputService;
import cn.com.talrevex.creditsclub.data.service.DataToDbService;
import cn.com.talrevex.creditsclub.order.dao.OrderDao;

import com.google.common.collect.Maps;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class DataToDbServiceImpl implements DataToDbService {

    @Resource
    private RedisUtil redisUtil;

    @Autowired
    private DataInputService dataInputService;

    @Autowired
    private DataReportDao dataReportDao;

    @Autowired
    private UserPrizeRecordDao userPrizeRecordDao;

    @Autowired
    private OrderDao orderDao;

    @Override
    public void indexJoinData() {

        // The date string for the day before today is spliced into every daily key, so it must
        // match the string DataInputService wrote with.
        String yesTerDate = DateUtil.getCurSpecifyDayDateStr(-1);
        String projectIdsKey = dataInputService.getPidRedisKey(yesTerDate);

        // 获取projectId
        Set<Object> projectIds = redisUtil.sGet(projectIdsKey);
        // A second run on the same day finds the set already deleted and writes nothing.
        if (CollectionUtils.isEmpty(projectIds)) {
            return;
        }
        // 待批量保存的实体
        List<DataReportEntity> entityList = new ArrayList<>();
        // 待批量删除的key
        List<String> delKeys = new ArrayList<>();
        List<String> delHllKeys = new ArrayList<>();
        // Set members come back as Object. String.valueOf turns each into text for key building
        // and the DAO queries.
        List<String> projectIdList = projectIds.stream().map(String::valueOf).collect(Collectors.toList());
        // 遍历projectId
        for (String projectId : projectIdList) {
            // 首页-当日pv的key
            String indexPvDayKey = dataInputService.getDailyRedisKey(RedisKeyFactory.DATA002.toString(), projectId, yesTerDate);
            Object indexPvDayTemp = redisUtil.get(indexPvDayKey);
            // A missing counter key means there were no hits that day, so it is treated as zero.
            long indexPvDay = indexPvDayTemp == null ? 0L : (Long) indexPvDayTemp;
            // 首页-当日uv的key
            String indexUvDayKey = dataInputService.getDailyRedisKey(RedisKeyFactory.DATA003.toString(), projectId, yesTerDate);
            // The HyperLogLog size is an approximate count of distinct consumer ids.
            long indexUvDay = redisUtil.hllSize(indexUvDayKey);
            // 首页-总pv
            Object indexPvAllTemp = redisUtil.get(dataInputService.getAllRedisKey(RedisKeyFactory.DATA004.toString(), projectId));
            long indexPvAll = indexPvAllTemp == null ? 0L : (Long) indexPvAllTemp;
            // 首页-总uv
            long indexUvAll = redisUtil.hllSize(dataInputService.getAllRedisKey(RedisKeyFactory.DATA005.toString(), projectId));
            // 参与-当日参与数的key
            String joinCountDayKey = dataInputService.getDailyRedisKey(RedisKeyFactory.DATA006.toString(), projectId, yesTerDate);
            Object joinCountDayTemp = redisUtil.get(joinCountDayKey);
            long joinCountDay = joinCountDayTemp == null ? 0L : (Long) joinCountDayTemp;
            // 参与-当日参与人数的key
            String joinUserDayKey = dataInputService.getDailyRedisKey(RedisKeyFactory.DATA007.toString(), projectId, yesTerDate);
            long joinUserDay = redisUtil.hllSize(joinUserDayKey);
            // 参与-参与总数
            Object joinCountAllTemp = redisUtil.get(dataInputService.getAllRedisKey(RedisKeyFactory.DATA008.toString(), projectId));
            long joinCountAll = joinCountAllTemp == null ? 0L : (Long) joinCountAllTemp;
            // 参与-总参与人数
            long joinUserAll = redisUtil.hllSize(dataInputService.getAllRedisKey(RedisKeyFactory.DATA009.toString(), projectId));

            // 待批量删除
            delKeys.add(indexPvDayKey);
            // Only daily keys are queued for deletion; the "_all" counters and HyperLogLogs keep
            // growing across days.
            delKeys.add(joinCountDayKey);
            // Daily HyperLogLog keys are collected apart from the counters because they are
            // removed one at a time with hllDel, not in the batch del.
            delHllKeys.add(indexUvDayKey);
            delHllKeys.add(joinUserDayKey);
            // 实体
            DataReportEntity entity = new DataReportEntity();
            entity.setProjectId(projectId);
            // This is java.sql.Date.valueOf, which accepts only a yyyy-[m]m-[d]d string and throws
            // IllegalArgumentException on any other format.
            entity.setDate(Date.valueOf(yesTerDate));
            entity.setIndexPvDay(indexPvDay);
            entity.setIndexUvDay(indexUvDay);
            entity.setIndexPvAll(indexPvAll);
            entity.setIndexUvAll(indexUvAll);
            entity.setJoinCountDay(joinCountDay);
            entity.setJoinUserDay(joinUserDay);
            entity.setJoinCountAll(joinCountAll);
            entity.setJoinUserAll(joinUserAll);
            // 0 unless the prize-record query below has a count for the project
            entity.setAwardGrantCount(0L);
            entityList.add(entity);
        }
        // The ids come from a set, so there are no duplicate keys for toMap to reject.
        Map<String, DataReportEntity> dataReportEntityMap = entityList.stream().collect(Collectors.toMap(DataReportEntity::getProjectId, Function.identity()));

        // 查出projectIds中每个项目的当日的奖励发放量
        Map<String, Long> projectAwardGrantMap = userPrizeRecordDao.selectCountByProjectIds(projectIdList, DateUtil.getCurSpecifyDayDate(-1), DateUtil.getCurSpecifyDayDate(0));

        // Projects absent from the query result keep awardGrantCount 0.
        for (Map.Entry<String, Long> entry : projectAwardGrantMap.entrySet()) {
            // Entries for projects outside yesterday's set are ignored.
            DataReportEntity entity = dataReportEntityMap.get(entry.getKey());
            if (entity != null) {
                entity.setAwardGrantCount(entry.getValue());
                dataReportEntityMap.put(entry.getKey(), entity);
            }
        }
        // The list is rebuilt from the map values, so the save order follows the map's iteration
        // order rather than the set order.
        entityList = new ArrayList<>(dataReportEntityMap.values());

        // 实际领取量
        java.util.Date startDate = DateUtil.getCurSpecifyDayDate(-1);
        java.util.Date endDate = DateUtil.getCurSpecifyDayDate(0);
        // Counts come back as Integer per project id and are widened to Long below.
        Map<String, Integer> projectReceivedOrderCountMap = orderDao.countReceivedAward4Activity(startDate, endDate, projectIdList);
        // A null result becomes an empty map, so every entity falls through to zero.
        if (projectReceivedOrderCountMap == null) {
            projectReceivedOrderCountMap = Maps.newHashMap();
        }
        // Example: if the map holds p1 -> 3 and nothing for p2, then p1 gets 3 and p2 gets 0.
        for (DataReportEntity entity : entityList) {
            Integer count = projectReceivedOrderCountMap.get(entity.getProjectId());
            // Defaults to 0, like awardGrantCount.
            Long awardReceivedCount = 0L;
            if (count != null) {
                awardReceivedCount = Long.valueOf(count);
            }
            entity.setAwardReceivedCount(awardReceivedCount);
        }

        // 批量保存实体
        dataReportDao.batchSave(entityList);
        // 批量删除key
        redisUtil.del(delKeys);
        // 批量删除hll key
        for (String hllKey : delHllKeys) {
            // These deletions run after batchSave. If the save throws, the method exits first and
            // no key is deleted.
            redisUtil.hllDel(hllKey);
        }
        // The project set is deleted last, so a later run for the same date returns early at the
        // empty check.
        redisUtil.del(Collections.singletonList(projectIdsKey));
    }
}
