/*
 * Exposes leaderboard operations to playway code by binding every call to the project id in the
 * current request context and forwarding it to RankingService or RankingConfigService. Methods
 * without a user parameter act on the request's own user id. The Somebody variants take an
 * explicit user id but call the same service methods, so both paths work on the same data for a
 * given project and ranking type. Entity results are cast to the SDK Ranking and RankingConfigData
 * types.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.playway;

import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingConfigService;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingService;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.sdk.data.RankingConfigData;
import cn.com.talrevex.creditsclub.sdk.playway.base.Ranking;
import cn.com.talrevex.creditsclub.sdk.utils.RankingApi;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Component;

@Component("rankingApi")
public class RankingApiImpl implements RankingApi {

    @Resource
    private RankingService rankingService;
    @Resource
    private RankingConfigService rankingConfigService;

    /**
     * Read on every call because this singleton bean is shared across requests while the context
     * is per request.
     */
    protected ProjectRequestContext getContext(){
        return RequestLocal.getRequestContext();
    }

    @Override
    public void updateRankingScore(String rankingType, int score, boolean high2low) {
        // Passes the score and the high2low ordering flag as given, while the increment methods
        // below send a delta instead.
        rankingService.updateRanking(getContext().getProjectId(), rankingType, getContext().getUserId(), score, high2low);
    }

    @Override
    public void updateRankingScoreByIncr(String rankingType) {
        // Always increments the current user's score by exactly 1.
        rankingService.updateRankingIncr(getContext().getProjectId(), rankingType, getContext().getUserId(), 1);
    }

    @Override
    public void clearRankingScore(String rankingType) {
        rankingService.clearRankingScore(getContext().getProjectId(), rankingType, getContext().getUserId());
    }

    @Override
    public Integer getMyRank(String rankingType) {
        // Makes the same service call as getSomebodyRank, using the request's user.
        return rankingService.getMyRank(getContext().getProjectId(), rankingType, getContext().getUserId());
    }

    @Override
    public Ranking getMyRankInfo(String rankingType) {
        return rankingService.getMyRankInfo(getContext().getProjectId(), rankingType, getContext().getUserId());
    }

    @Override
    public void updateSomebodyRankingScoreByIncr(String somebodyUserId, String rankingType) {
        // Delegates with a fixed increment of 1, matching updateRankingScoreByIncr but for any
        // user.
        updateSomebodyRankingScoreByIncr(somebodyUserId, rankingType, 1);
    }

    @Override
    public void updateSomebodyRankingScoreByIncr(String somebodyUserId, String rankingType, int incr) {
        // incr is forwarded unchanged, so the caller decides its sign and size.
        rankingService.updateRankingIncr(getContext().getProjectId(), rankingType, somebodyUserId, incr);
    }

    @Override
    public void clearSomebodyRankingScore(String somebodyUserId, String rankingType) {
        rankingService.clearRankingScore(getContext().getProjectId(), rankingType, somebodyUserId);
    }

    @Override
    public Integer getSomebodyRank(String rankingType, String somebodyUserId) {
        return rankingService.getMyRank(getContext().getProjectId(), rankingType, somebodyUserId);
    }

    @Override
    public Ranking getSomebodyRankInfo(String rankingType, String somebodyUserId) {
        return rankingService.getMyRankInfo(getContext().getProjectId(), rankingType, somebodyUserId);
    }

    @Override
    public void insertRankingConfig(String rankingType, String rankingName, Boolean manualSendPrize) {
        // Stores the config under the current project id and the given ranking type.
        // manualSendPrize is a boxed Boolean and is passed through as received.
        rankingConfigService.insertRankingConfig(getContext().getProjectId(), rankingType, rankingName, manualSendPrize);
    }

    @Override
    public RankingConfigData getRankingConfigByType(String rankingType) {
        // The service result is cast to RankingConfigData, so the returned object must implement
        // it. A null result stays null.
        return (RankingConfigData)rankingConfigService.selectRankingConfigByType(getContext().getProjectId(), rankingType);
    }

    @Override
    public List<Ranking> getTopN(String rankingType, int topN) {
        // topN is forwarded unchanged. A null or empty result becomes an empty list, and each
        // RankingEntity is cast to Ranking.
        List<RankingEntity> list = rankingService.getTopN(getContext().getProjectId(), rankingType, topN);

        if(CollectionUtils.isEmpty(list)){
            return Collections.emptyList();
        }

        return list.stream()
                .map(rankingEntity -> (Ranking)rankingEntity)
                .collect(Collectors.toList());

    }

    @Override
    public Boolean invalidSomebodyScore(String rankingType, String somebodyUserId) {
        // Returns the service's Boolean directly.
        return rankingService.invalidSomebodyScore(getContext().getProjectId(), rankingType, somebodyUserId);
    }
}
