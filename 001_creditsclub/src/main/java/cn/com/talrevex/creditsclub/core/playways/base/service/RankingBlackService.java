/*
 * Declares storage for ranking blacklist entries per project and ranking type: top-N listing for a
 * version, insertion, counting and lookup of one user's entry.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingEntity;

import java.util.List;

public interface RankingBlackService {

    List<RankingEntity> getRankingBlackTopN(String projectId, String rankingType, int topN,long version);

    void insert(RankingEntity ranking);

    int count(String projectId, String rankingType);

    RankingEntity getRankingBlackByUser(String projectId, String rankingType, String userId);

}
