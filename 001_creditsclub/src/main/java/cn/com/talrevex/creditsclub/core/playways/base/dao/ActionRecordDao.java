/*
 * MyBatis mapper for action records of a project's playway. Reads filter a user's records by a
 * start–end date window or by a recent-count limit. One update rewrites a record's extra text in
 * place.
 */
package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.ActionRecordEntity;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ActionRecordDao {

	/**
	 * 插入
	 *
	 * @param entity
	 */
	void insert(ActionRecordEntity entity);

	/**
	 * 查找一个记录
	 *
	 * @param projectId
	 * @param recordId
	 * @return
	 */
	ActionRecordEntity find(@Param("projectId") String projectId,
                            @Param("id") Long recordId);

	/**
	 * 查询数量
	 *
	 * @param projectId
	 * @param userId
	 * @return
	 */
	Long countUserRecord(@Param("projectId") String projectId,
                         @Param("playwayId") String playwayId,
                         @Param("userId") String userId,
                         @Param("start") Date start,
                         @Param("end") Date end);

	/**
	 * Same filters as countUserRecord, narrowed further by actionId.
	 */
	Long countUserActionRecord(@Param("projectId") String projectId,
                               @Param("playwayId") String playwayId,
                               @Param("actionId") String actionId,
                               @Param("userId") String userId,
							   @Param("start") Date start,
							   @Param("end") Date end);

	/**
	 * 查询表格列表
	 *
	 * @param projectId
	 * @param playwayId
	 * @param userId
	 * @return
	 */
	List<ActionRecordEntity> findList(@Param("projectId") String projectId,
                                      @Param("playwayId") String playwayId,
                                      @Param("userId") String userId,
                                      @Param("start") Date start,
                                      @Param("end") Date end);

	/**
	 * Bounded by a row limit instead of a date window.
	 */
	List<ActionRecordEntity> findRecentList(@Param("projectId") String projectId,
                                            @Param("playwayId") String playwayId,
                                            @Param("userId") String userId,
                                            @Param("limit") int limit);

	/**
	 * Keyed by id alone, with no projectId or playwayId, so the caller must already know the
	 * record belongs to the right project. Returns the affected-row count.
	 */
	int updateExtra(@Param("id") Long id,
                    @Param("extra") String extra);
}
