package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.dao.RankingDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingBlackService;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 排行榜
 * <p>
 * getTopN ranks by score, and among equal scores the user who entered the ranking first comes
 * first (as getMyRank counts). getTopNByTime ranks by maxScoreOrder: the score in the high 32 bits
 * and, in the low 32 bits, a value that falls with the second the score was reached, so among
 * equal scores the user who reached the score first comes first.
 */
@Service("rankingService")
public class RankingServiceImpl implements RankingService {

    @Resource
    private RankingDao rankingDao;
    @Resource
    private RankingBlackService rankingBlackService;

    /**
     * Keeps the user's best score. On a prize ranking (isSendPrizeRanking) a user already marked
     * as rewarded keeps the score the prize was sent for.
     */
    @Override
    public RankingEntity updateRanking(String projectId, String rankingType, String userId, int value, boolean isSendPrizeRanking) {
        RankingEntity entity = rankingDao.findBy(projectId, rankingType, userId);
        if (entity == null) {
            return insert(projectId, rankingType, userId, value);
        }
        if (isSendPrizeRanking && Boolean.TRUE.equals(entity.getSendPrize())) {
            return entity;
        }
        if (value > entity.getMaxScore()) {
            updateScore(entity, value);
        }
        return entity;
    }

    /**
     * Same rule as updateRanking.
     */
    @Override
    public RankingEntity updateRankingNew(String projectId, String rankingType, String userId, int value, boolean isSendPrizeRanking) {
        return updateRanking(projectId, rankingType, userId, value, isSendPrizeRanking);
    }

    @Override
    public RankingEntity updateRankingIncr(String projectId, String rankingType, String userId, int delta) {
        RankingEntity entity = rankingDao.findBy(projectId, rankingType, userId);
        if (entity == null) {
            return insert(projectId, rankingType, userId, delta);
        }
        updateScore(entity, entity.getMaxScore() + delta);
        return entity;
    }

    @Override
    public void clearRankingScore(String projectId, String rankingType, String userId) {
        rankingDao.updateScoreToZero(projectId, rankingType, userId, scoreOrder(0));
    }

    @Override
    public Integer getMyRank(String projectId, String rankingType, String userId) {
        return rankingDao.getMyRank(projectId, rankingType, userId);
    }

    @Override
    public RankingEntity getMyRankInfo(String projectId, String rankingType, String userId) {
        return rankingDao.findBy(projectId, rankingType, userId);
    }

    @Override
    public List<RankingEntity> getTopN(String projectId, String rankingType, int topN) {
        return rankingDao.getTopN(projectId, rankingType, topN);
    }

    @Override
    public List<RankingEntity> getTopNByTime(String projectId, String rankingType, int topN) {
        return rankingDao.getTopNByTime(projectId, rankingType, topN);
    }

    /**
     * currentVersion is the maxScoreOrder of the last entry of the previous page (Long.MAX_VALUE
     * for the first page).
     */
    @Override
    public List<RankingEntity> getNextTopN(String projectId, String rankingType, int topN, long currentVersion) {
        return rankingDao.getNextTopN(projectId, rankingType, topN, currentVersion);
    }

    @Override
    public boolean markSendPrize(Long id, String prizeId) {
        return rankingDao.updatePrizeId(id, prizeId) == 1;
    }

    @Override
    public boolean preMark(Long id) {
        return rankingDao.updateSendPrize(id) == 1;
    }

    @Override
    public void deleteByUserId(String projectId, String rankingType, String userId) {
        rankingDao.deleteByUserId(projectId, rankingType, userId);
    }

    @Override
    public int count(String projectId, String rankingType) {
        return rankingDao.count(projectId, rankingType);
    }

    /**
     * Null when the user has no entry or ranks below n.
     */
    @Override
    public Integer getUserRank(String projectId, String rankingType, String userId, int n) {
        return rankingDao.getUserRank(projectId, rankingType, userId, n);
    }

    @Override
    public RankingEntity getRankingByUser(String projectId, String rankingType, String userId) {
        return rankingDao.getRankingByUser(projectId, rankingType, userId);
    }

    /**
     * Moves the user's entry to the ranking black list. False when the user has no entry.
     */
    @Override
    public Boolean invalidSomebodyScore(String projectId, String rankingType, String userId) {
        RankingEntity entity = rankingDao.findBy(projectId, rankingType, userId);
        if (entity == null) {
            return false;
        }
        rankingBlackService.insert(entity);
        rankingDao.deleteByUserId(projectId, rankingType, userId);
        return true;
    }

    private RankingEntity insert(String projectId, String rankingType, String userId, int score) {
        RankingEntity entity = new RankingEntity();
        entity.setProjectId(projectId);
        entity.setType(rankingType);
        entity.setUserId(userId);
        entity.setMaxScore(score);
        entity.setMaxScoreOrder(scoreOrder(score));
        entity.setSendPrize(false);
        rankingDao.insert(entity);
        return entity;
    }

    private void updateScore(RankingEntity entity, int score) {
        long order = scoreOrder(score);
        rankingDao.updateScore(entity.getId(), score, order);
        entity.setMaxScore(score);
        entity.setMaxScoreOrder(order);
    }

    private static long scoreOrder(int score) {
        return ((long) score << 32) + (0xFFFFFFFFL - System.currentTimeMillis() / 1000);
    }
}
