/*
 * Declares ranking prize delivery: one method checks and then sends for a project's ranking type,
 * the other sends for a given archive period, and both return Object.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.core.playways.base.entity.LeaderboardArchiveEntity;
import cn.com.talrevex.creditsclub.core.project.Project;

public interface RankingSendPrizeService {

    Object checkAndSendPrize(Project project, String rankingType);

    Object doSendPrize(Project project, LeaderboardArchiveEntity leaderboardArchiveEntity);

}
