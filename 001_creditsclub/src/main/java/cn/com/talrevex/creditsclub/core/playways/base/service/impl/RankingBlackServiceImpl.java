/*
 * Delegates ranking blacklist reads and writes to RankingBlackDao, by project and ranking type.
 * The calls cover the top entries below a score-order bound, one user's entry, a count, and
 * inserts.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.dao.RankingBlackDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingBlackService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component("rankingBlackService")
public class RankingBlackServiceImpl implements RankingBlackService{
    @Resource
    private RankingBlackDao rankingBlackDao;

    @Override
    public List<RankingEntity> getRankingBlackTopN(String projectId,String type, int topN,long topMaxScoreOrder) {
        // topN and topMaxScoreOrder go to the DAO unchanged, and this layer adds no checks.
        return rankingBlackDao.getRankingBlackTopN(projectId,type,topN,topMaxScoreOrder);
    }

    @Override
    public void insert(RankingEntity rankingEntity) {
        rankingBlackDao.insert(rankingEntity);
    }

	@Override
	public int count(String projectId, String type) {
		// Returns the DAO's count for this project and ranking type.
		return rankingBlackDao.count(projectId, type);
	}

    @Override
    public RankingEntity getRankingBlackByUser(String projectId, String type, String userId) {
        // Returns the DAO's result as is, including any null for a user with no entry.
        return rankingBlackDao.getRankingBlackByUser(projectId,type,userId);
    }
}
