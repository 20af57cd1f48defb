/*
 * Declares leaderboard configuration operations: saveOrUpdate returning the config id, lookup and
 * count by project, and switching the ranking board. It also resolves a ranking type from a config
 * or from a project plus auto-switch flag (either may throw BizRuntimeException), fetches an
 * archive option by type and schedules an open-prize task.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.core.playways.base.entity.LeaderboardArchiveEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.LeaderboardConfigEntity;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;

/**
 * 排行榜配置信息业务定义
 *
 */
public interface LeaderboardConfigService {

    /**
     * 插入或更新一个排行榜配置
     */
    Long saveOrUpdate(LeaderboardConfigEntity config);

    LeaderboardConfigEntity findByProjectId(String projectId);

    void autoSwitchRankingBoard(String projectId);

    int counts(String projectId);

    String checkArchiveRankingType(LeaderboardConfigEntity config) throws BizRuntimeException;

    String getRankingType(String projectId, int autoSwitchBoard) throws BizRuntimeException;

    LeaderboardArchiveEntity getLeaderboardOption(String projectId, int type);

    void addOpenPrizeTask(LeaderboardArchiveEntity archive);
}
