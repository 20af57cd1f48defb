package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.core.playways.base.entity.ActionRecordEntity;

import java.util.Date;
import java.util.List;

/**
 * 用户行为记录服务
 */
public interface ActionRecordService {

    /**
     * 插入一条行为记录
     * @param actionRecordEntity 行为记录信息
     */
    void insert(ActionRecordEntity actionRecordEntity);

    /**
     * 统计用户的行为记录
     * @param projectId 项目ID
     * @param userId 用户ID
     * @param actionType 行为类型
     * @param startTime 行为发生的开始时间
     * @param endTime 行为发生的结束时间
     * @return 此用户的行为次数
     */
    Long countUserRecord(String projectId, String userId, String actionType, Date startTime, Date endTime);

    /**
     * 查询用户的行为次数
     * @param projectId 项目ID
     * @param userId 用户ID
     * @param actionType 行为类型
     * @param startTime 发生时间的开始时间
     * @param endTime 行为发生的结束时间
     * @return 此用户的行为次数
     */
    Long countUserActionRecord(String projectId, String userId, String actionType, String relationId, Date startTime, Date endTime);

    /**
     * 查询用户指定时间方位内的行为记录
     * @param projectId 项目ID
     * @param userId 用户ID
     * @param actionType 行为类型
     * @param startTime 行为发生的开始时间
     * @param endTime 行为发生的结束时间
     * @return 此用户某个时间段的行为记录
     */
    List<ActionRecordEntity> findActionRecord(String projectId, String userId, String actionType, Date startTime, Date endTime);

    /**
     * 查询用户最近一段时间的行为记录
     * @param projectId 项目ID
     * @param userId 用户ID
     * @param actionType 行为记录
     * @param days 最近x天
     * @return 此用户最近x天的行为记录
     */
    List<ActionRecordEntity> findRecentActionRecord(String projectId, String userId, String actionType, int days);

    /**
     * 根据id查找行为记录
     * @param projectId 项目ID
     * @param id 行为记录id
     * @return 行为记录实体
     */
    ActionRecordEntity find(String projectId, Long id);

    /**
     * 查找用户连续行为的最大天数
     * @param projectId 项目ID
     * @param userId 用户ID
     * @param actionType 行为类型
     * @param days 最大查找天数
     * @return 连续行为的天数
     */
    int countMyContinueDays(String projectId, String userId, String actionType, int days);

    /**
     * 更新行为扩展字段
     * @param actionId 行为ID
     * @param extra 行为的扩展字段
     */
    void updateExtra(Long actionId, String extra);
}
