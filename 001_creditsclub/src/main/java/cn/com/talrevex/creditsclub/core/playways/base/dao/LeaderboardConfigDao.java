/*
 * MyBatis mapper for leaderboard configs, each tied to a project. It saves, deletes and updates
 * configs and looks them up by project, id or next reset time. Update methods return affected-row
 * counts.
 */
package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.LeaderboardConfigEntity;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * @desc: 排行榜持久化逻辑接口
 * ### LeaderboardConfigDao  排行榜配置表Dao
 */
public interface LeaderboardConfigDao {

	/*增*/
	int save(LeaderboardConfigEntity entity);

	/*删*/
	int deleteById(@Param(value = "id") Long id);

	/*改*/
	int updateById(LeaderboardConfigEntity entity);

	/**
	 * Takes the whole entity like updateById; which columns each one writes is set in the mapped
	 * SQL.
	 */
	int updateLeaderboardConfig(LeaderboardConfigEntity entity);

	/*查*/
	LeaderboardConfigEntity findByProjectId(@Param(value = "projectId") String projectId);

	/**
	 * Matching on both id and projectId keeps one project from reading another's config by id.
	 */
	LeaderboardConfigEntity findByIdAndProjectId(@Param(value = "id") Long id, @Param(value = "projectId") String projectId);

	/**
	 * Matches on projectId together with an exact nextResetTime value.
	 */
	LeaderboardConfigEntity findByProjectIdAndResetTime(@Param(value = "projectId") String projectId, @Param(value = "nextResetTime") Date nextResetTime);

	int counts(@Param(value = "projectId") String projectId);

	/**
	 * Keyed by id alone, with no projectId check.
	 */
	int updateOpenStatus(@Param(value = "id") Long id, @Param(value = "openStatus") boolean openStatus);

}
