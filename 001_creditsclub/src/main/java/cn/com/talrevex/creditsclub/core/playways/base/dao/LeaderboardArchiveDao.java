/*
 * MyBatis mapper for leaderboard archive rows. Each row belongs to a project and refers to a
 * leaderboard config id and version. Reads go by id, project, ranking type, leaderboard id or
 * config version, and pages of a project's rows can be counted with getTotalCount.
 */
package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.LeaderboardArchiveEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @desc: 排行榜持久化逻辑接口
 * ### LeaderboardArchiveDao  排行榜归档表Dao
 */
public interface LeaderboardArchiveDao {

	/*增*/
	int save(LeaderboardArchiveEntity entity);

	/*改*/
	int updateById(LeaderboardArchiveEntity entity);

	/*查*/
	LeaderboardArchiveEntity findById(@Param(value = "id") Long id);

	List<LeaderboardArchiveEntity> listByProjectId(@Param(value = "projectId") String projectId);

	LeaderboardArchiveEntity findByProjectIdAndRankingType(@Param(value = "projectId") String projectId, @Param(value = "rankingType") String rankingType);

	/**
	 * Takes both newStatus and originStatus and returns the affected-row count, which callers can
	 * test to see whether the change applied.
	 */
	int updateOpStatusById(@Param(value = "projectId") String projectId, @Param(value = "id") Long id, @Param(value = "newStatus") int newStatus, @Param(value = "originStatus") int originStatus);

	/**
	 * Offset and limit page through one project's rows; getTotalCount with the same projectId
	 * gives the total for paging.
	 */
	List<LeaderboardArchiveEntity> findPageByProjectId(@Param(value = "projectId") String projectId, @Param(value = "offset") int offset, @Param(value = "limit") int limit);

	List<LeaderboardArchiveEntity> listByLeaderboardId(@Param(value = "leaderboardId") Long leaderboardId);

	int getTotalCount(@Param(value = "projectId") String projectId);

	/**
	 * Scoped by projectId only; which rows qualify is decided in the mapped SQL.
	 */
	List<LeaderboardArchiveEntity> getToTask(@Param(value = "projectId") String projectId);

	/**
	 * Looks up one archive by the config id and its int version.
	 */
	LeaderboardArchiveEntity findByConfigIdAndVersion(@Param(value = "leaderboardId") Long leaderboardId, @Param(value = "leaderboardVersion") int leaderboardVersion);


}
