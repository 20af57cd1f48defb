/*
 * Spring component over LuckycodeDao for lucky-code records, each scoped by project, playway and
 * period. addLuckycode builds an entity from its arguments, inserts it and returns the entity's
 * id. updatePrizeContent insists that exactly one row changes. The query methods pass straight
 * through to the DAO. queryLuckycodeList returns its entities retyped as Luckycode.
 * queryHistoryList groups one user's entities by period into LuckyCodePeriodicalRecord views.
 */
package cn.com.talrevex.creditsclub.core.playways.luckycode.service;

import cn.com.talrevex.creditsclub.core.playways.luckycode.dao.LuckycodeDao;
import cn.com.talrevex.creditsclub.core.playways.luckycode.entity.LuckycodeEntity;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.playway.luckycode.LuckyCodePeriodicalRecord;
import cn.com.talrevex.creditsclub.sdk.playway.luckycode.Luckycode;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Component;

@Component("luckycodeService")
public class LuckycodeService {


    /**
     * Injected by Spring; every method in this class depends on it.
     */
    @Resource
    private LuckycodeDao luckycodeDao;


    /**
     * 添加幸运码记录
     * @param projectId
     * @param playwayId
     * @param periodical
     * @param userId
     * @param luckycode
     * @param prizeDegree
     * @param prizeId
     * @return
     */
    public Long addLuckycode(String projectId, String playwayId, String periodical, String userId, String luckycode, String prizeDegree, String prizeId, Date sendPrizeTime) {
        // Prize fields may be null here, and a later prize assignment can fill them through
        // updatePrizeContent.
        LuckycodeEntity entity = new LuckycodeEntity();
        entity.setProjectId(projectId);
        entity.setPlaywayId(playwayId);
        entity.setPeriodical(periodical);
        entity.setLuckycode(luckycode);
        entity.setUserId(userId);
        entity.setPrizeDegree(prizeDegree);
        entity.setPrizeId(prizeId);
        entity.setSendPrizeTime(sendPrizeTime);
        luckycodeDao.insert(entity);
        // The id is read back from the entity after the insert, so the caller gets whatever the
        // insert left in the entity's id field.
        return entity.getId();
    }

    /**
     * 根据幸运码查询全部记录
     * @param projectId
     * @param playwayId
     * @param periodical
     * @param luckycode
     * @return
     */
    public List<LuckycodeEntity> queryAllByLuckycode(String projectId, String playwayId, String periodical, String luckycode) {
        return luckycodeDao.queryAllByLuckycode(projectId, playwayId, periodical, luckycode);
    }

    /**
     * 根据幸运码前缀查询全部记录
     * @param projectId
     * @param playwayId
     * @param periodical
     * @param prefixLuckycode
     * @return
     */
    public List<LuckycodeEntity> queryAllByLuckycodePrefix(String projectId, String playwayId, String periodical, String prefixLuckycode) {
        return luckycodeDao.queryAllByLuckycodePrefix(projectId, playwayId, periodical, prefixLuckycode);
    }

    /**
     * 更新奖品内容
     * @param id
     * @param prizeDegree
     * @param prizeId
     */
    public void updatePrizeContent(Long id, String prizeDegree, String prizeId, Date sendPrizeTime) {
        int updateCount = luckycodeDao.updatePrizeContent(id, prizeDegree, prizeId, sendPrizeTime);
        // Both zero rows, such as an unknown id, and more than one row throw BizRuntimeException
        // with "更新奖品信息失败".
        if (updateCount != 1) {
            throw new BizRuntimeException("更新奖品信息失败");
        }
    }

    /**
     * 根据期数、用户查询
     * @param projectId
     * @param playwayId
     * @param periodical
     * @param userId
     * @return
     */
    public List<Luckycode> queryLuckycodeList(String projectId, String playwayId, String periodical, String userId) {
        List<LuckycodeEntity> queryList = luckycodeDao.queryByUserAndPeriodical(projectId, playwayId, periodical, userId);
        // No copy or conversion is made: the same list object is returned, retyped through the raw
        // List, and its elements are still LuckycodeEntity objects.
        return (List<Luckycode>) (List)queryList;
    }

    /**
     * 根据项目Id及插件Id及用户Id查询这个用户在全部期数上所获得的幸运码信息
     * @param projectId
     * @param playwayId
     * @param userId
     * @return
     */
    public List<LuckyCodePeriodicalRecord> queryHistoryList(String projectId, String playwayId, String userId) {
        List<LuckycodeEntity> queryList = luckycodeDao.queryByUser(projectId, playwayId, userId);
        // CollectionUtils.isEmpty also treats null as empty, so a null or empty DAO result yields
        // an immutable empty list.
        if (CollectionUtils.isEmpty(queryList)) {
            return Collections.emptyList();
        } else {
            // Example: entities in periods "1", "1" and "2" become two groups, of two records and
            // one record. groupingBy uses a HashMap, so the order of periods in the result is not
            // fixed, and an entity with a null periodical throws NullPointerException.
            Map<String, List<LuckycodeEntity>> group = queryList.stream().collect(Collectors.groupingBy(LuckycodeEntity::getPeriodical));
            // Each record is an anonymous view over its map entry: getPeriodical returns the key,
            // and getRecordList returns the grouped list itself, retyped through the raw List.
            return group.entrySet().stream().map(entry -> new LuckyCodePeriodicalRecord() {
                @Override
                public String getPeriodical() {
                    return entry.getKey();
                }

                @Override
                public List<Luckycode> getRecordList() {
                    return (List)entry.getValue();
                }
            }).collect(Collectors.toList());
        }
    }

    /**
     * 根据奖品等级查询
     * @param projectId
     * @param playwayId
     * @param periodical
     * @param prizeDegree
     * @return
     */
    public List<LuckycodeEntity> queryByPrizeDegree(String projectId, String playwayId, String periodical, String prizeDegree) {
        // A direct pass-through; results are filtered by the given period and prize degree.
        return luckycodeDao.queryByPrizeDegree(projectId, playwayId, periodical, prizeDegree);
    }


}
