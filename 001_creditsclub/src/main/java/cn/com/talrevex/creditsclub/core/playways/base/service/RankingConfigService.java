/*
 * Declares ranking configuration records per project and ranking type. It covers the prize-sending
 * state changes (start, error with a message, success), paged listing with a total count, and
 * lookup returning SDK data. insertRankingConfig also takes a display name and an accumulative
 * flag.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingConfigEntity;
import cn.com.talrevex.creditsclub.sdk.data.RankingConfigData;

import java.util.List;

public interface RankingConfigService {

    void insertRankingConfig(String projectId, String rankingTypeId, String rankingTypeName, Boolean accumulative);

    void startSendPrize(String projectId, String rankingType);

    void sendPrizeError(String projectId, String rankingType, String msg);

    void sendPrizeSuccess(String projectId, String rankingType);

    List<RankingConfigEntity> selectRCByProjectId(String projectId, int offset, int pageSize);

    int counts(String projectId);

    RankingConfigData selectRankingConfigByType(String projectId, String rankingType);
}
