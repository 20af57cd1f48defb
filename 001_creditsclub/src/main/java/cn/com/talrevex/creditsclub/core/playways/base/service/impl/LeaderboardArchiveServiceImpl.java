/*
 * Reads and writes leaderboard archive rows for the rest of the playway code. Every method passes
 * its arguments straight to LeaderboardArchiveDao and returns the DAO's result unchanged, with no
 * checks, caching or transactions at this level.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.dao.LeaderboardArchiveDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.LeaderboardArchiveEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.LeaderboardArchiveService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("leaderboardArchiveService")
public class LeaderboardArchiveServiceImpl implements LeaderboardArchiveService {

    /**
     * Only dependency of this service. All lookups, counts and updates go through it.
     */
    @Resource
    private LeaderboardArchiveDao leaderboardArchiveDao;

    @Override
    public int save(LeaderboardArchiveEntity leaderboardArchiveEntity) {
        return leaderboardArchiveDao.save(leaderboardArchiveEntity);
    }

    @Override
    public int updateById(LeaderboardArchiveEntity leaderboardArchiveEntity) {
        return leaderboardArchiveDao.updateById(leaderboardArchiveEntity);
    }

    @Override
    public List<LeaderboardArchiveEntity> listByProjectId(String projectId) {
        return leaderboardArchiveDao.listByProjectId(projectId);
    }

    @Override
    public LeaderboardArchiveEntity findByProjectIdAndRankingType(String projectId, String rankingType) {
        return leaderboardArchiveDao.findByProjectIdAndRankingType(projectId, rankingType);
    }

    @Override
    public List<LeaderboardArchiveEntity> listByLeaderboardId(Long leaderboardId) {
        return leaderboardArchiveDao.listByLeaderboardId(leaderboardId);
    }

    @Override
    public int getTotalCount(String projectId) {
        return leaderboardArchiveDao.getTotalCount(projectId);
    }

    /**
     * offset and limit are passed through without validation. Pairing this with getTotalCount for
     * the same project gives the total number of rows to page over.
     */
    @Override
    public List<LeaderboardArchiveEntity> findPageByProjectId(String projectId, int offset, int limit) {
        return leaderboardArchiveDao.findPageByProjectId(projectId, offset, limit);
    }

    /**
     * Both the target status and the expected original status are forwarded, and the int result is
     * the DAO's return value unchanged.
     */
    @Override
    public int updateOpStatusById(String projectId, Long id, int newStatus, int originStatus) {
        return leaderboardArchiveDao.updateOpStatusById(projectId, id, newStatus, originStatus);
    }

    @Override
    public List<LeaderboardArchiveEntity> getToTask(String projectId) {
        return leaderboardArchiveDao.getToTask(projectId);
    }

    /**
     * Looks up a single archive by the leaderboard config id together with its version number.
     */
    @Override
    public LeaderboardArchiveEntity findByConfigIdAndVersion(Long leaderboardId, int leaderboardVersion) {
        return leaderboardArchiveDao.findByConfigIdAndVersion(leaderboardId, leaderboardVersion);
    }

    @Override
    public LeaderboardArchiveEntity findById(Long id) {
        return leaderboardArchiveDao.findById(id);
    }
}
