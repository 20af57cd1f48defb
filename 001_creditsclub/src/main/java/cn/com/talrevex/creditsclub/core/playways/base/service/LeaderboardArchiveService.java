/*
 * Declares persistence for leaderboard archive periods: saving and updating, listing by project or
 * by leaderboard, paging with a total count, and lookups by ranking type, by config id plus
 * version, or by id. updateOpStatusById takes both the expected old status and the new one and
 * returns an int.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.core.playways.base.entity.LeaderboardArchiveEntity;

import java.util.List;

/**
 * 排行榜期数服务
 */
public interface LeaderboardArchiveService {


    int save(LeaderboardArchiveEntity config);

    int updateById(LeaderboardArchiveEntity record);

    List<LeaderboardArchiveEntity> listByProjectId(String projectId);

    List<LeaderboardArchiveEntity> listByLeaderboardId(Long leaderboardId);

    List<LeaderboardArchiveEntity> findPageByProjectId(String projectId, int start, int pageSize);

    int getTotalCount(String projectId);

    LeaderboardArchiveEntity findByProjectIdAndRankingType(String projectId, String rankingType);

    int updateOpStatusById(String projectId, Long id, int oldStatus, int newStatus);

    List<LeaderboardArchiveEntity> getToTask(String timestamp);

    LeaderboardArchiveEntity findByConfigIdAndVersion(Long id, int newVersion);

    LeaderboardArchiveEntity findById(Long id);
}
