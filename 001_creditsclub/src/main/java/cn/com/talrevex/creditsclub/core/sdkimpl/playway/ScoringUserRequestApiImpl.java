/*
 * Implements the scoring playway's per-user SDK calls on top of UserRequestApiImpl, taking
 * project, playway and user ids from its request context. Score submission goes to ScoringService
 * and also stores the score in the context under the key score, so later code in the same request
 * can read it. Leaderboard calls resolve a ranking type from LeaderboardConfigService, using
 * offset 0 for the current board and -1 for the previous one. They then query RankingService,
 * LeaderboardArchiveService and UserPrizeRecordService with that type. When the type cannot be
 * resolved, getTopN and getPreMyRank return an empty result, while getCurrentRankingType lets the
 * exception propagate.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.playway;

import cn.com.talrevex.creditsclub.core.playways.base.entity.LeaderboardArchiveEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingUserPrizeRecordEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.ActionRecordService;
import cn.com.talrevex.creditsclub.core.playways.base.service.LeaderboardArchiveService;
import cn.com.talrevex.creditsclub.core.playways.base.service.LeaderboardConfigService;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingService;
import cn.com.talrevex.creditsclub.core.playways.base.service.UserPrizeRecordService;
import cn.com.talrevex.creditsclub.core.playways.join.JoinService;
import cn.com.talrevex.creditsclub.core.playways.scoring.service.ScoringService;
import cn.com.talrevex.creditsclub.core.sdkimpl.UserRequestApiImpl;
import cn.com.talrevex.creditsclub.core.vo.UserPrizeRecordVO;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.dto.ActionRecordDto;
import cn.com.talrevex.creditsclub.sdk.playway.base.Ranking;
import cn.com.talrevex.creditsclub.sdk.playway.base.RankingUserPrizeRecord;
import cn.com.talrevex.creditsclub.sdk.playway.scoring.ScoringUserRequestApi;
import cn.com.talrevex.wolf.utils.BeanUtils;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Component;

@Component("scoringUserRequestApi")
public class ScoringUserRequestApiImpl extends UserRequestApiImpl implements ScoringUserRequestApi {

    @Resource
    ScoringService scoringService;
    @Resource
    private JoinService joinService;

    @Resource
    private ActionRecordService actionRecordService;

    @Resource
    private LeaderboardConfigService leaderboardConfigService;
    @Resource
    private RankingService rankingService;
    @Resource
    private LeaderboardArchiveService leaderboardArchiveService;
    @Resource
    private UserPrizeRecordService userPrizeRecordService;

    @Override
    public void submitScore(long userPlaywayActionRecordId, int score) {
        // The service call comes first, so the context value is set only after submit returns
        // without throwing.
        scoringService.submit(userPlaywayActionRecordId, getContext().getProjectId(), getContext().getPlaywayId(), getContext().getUserId(), score);
        getContext().setValue("score", score);
    }

    @Override
    public Long queryMyTodayCount() {
        // Counts today's actions of type start for this project and playway. The user id comes
        // from the base class's getMyUserContext rather than getContext.
        return joinService.queryUserTodayActionCount(getContext().getProjectId(), getContext().getPlaywayId(), "start", getMyUserContext().getUserId());
    }

    @Override
    public ActionRecordDto findById(long startId) {
        // Copies the stored action record into a new ActionRecordDto through BeanUtils.copy, so
        // the caller receives the DTO type rather than the entity.
        return (ActionRecordDto)BeanUtils.copy(actionRecordService.find(getContext().getProjectId(), startId), ActionRecordDto.class);
    }

    @Override
    public int countTimes(long userPlaywayActionRecordId) {
        // Delegates with only the record id, and no project id is added here.
        return scoringService.countTimes(userPlaywayActionRecordId);
    }

    @Override
    public List<Ranking> getTopN(int topN) {
        String projectId = getContext().getProjectId();
        String currentRankingType;
        try {
            // Offset 0 selects the current ranking type. A BizRuntimeException from this lookup
            // yields an empty list rather than an error.
            currentRankingType = leaderboardConfigService.getRankingType(projectId, 0);
        } catch (BizRuntimeException e){
            return Collections.emptyList();
        }


        // Handles empty results and casting the same way as RankingApiImpl.getTopN, but here the
        // ranking type is resolved instead of supplied by the caller.
        List<RankingEntity> rankingEntityList = rankingService.getTopN(projectId, currentRankingType, topN);

        if (CollectionUtils.isEmpty(rankingEntityList)) {
            return Collections.emptyList();
        }

        return rankingEntityList.stream()
                .map(r -> (Ranking) r)
                .collect(Collectors.toList());
    }

    @Override
    public RankingUserPrizeRecord getPreMyRank() {
        // Created up front so that an unresolvable previous ranking type returns this record with
        // no fields set.
        RankingUserPrizeRecordEntity rankingUserPrizeRecordEntity = new RankingUserPrizeRecordEntity();

        String projectId = getContext().getProjectId();
        String userId = getContext().getUserId();
        String preRankingType;
        try {
            // Offset -1 selects the previous ranking period, and all following lookups use that
            // type.
            preRankingType = leaderboardConfigService.getRankingType(projectId, -1);
        } catch (BizRuntimeException e){
            return rankingUserPrizeRecordEntity;
        }

        // 榜单信息
        RankingEntity rankingEntity = rankingService.getMyRankInfo(projectId, preRankingType, userId);
        rankingUserPrizeRecordEntity.setRanking(rankingEntity);

        // 榜单发奖状态
        LeaderboardArchiveEntity leaderboardArchiveEntity = leaderboardArchiveService.findByProjectIdAndRankingType(projectId, preRankingType);
        // getOpStatus is called on the lookup result directly, so an archive row is expected for
        // every previous ranking type that resolves.
        Integer opStatus = leaderboardArchiveEntity.getOpStatus();
        rankingUserPrizeRecordEntity.setPreOpStatus(opStatus);

        // 上榜奖励信息
        List<UserPrizeRecordVO> userPrizeRecordVOList = userPrizeRecordService.findUserRecord(projectId, userId, false);
        // Loads all of the user's prize records with ignoreAddCredit false and keeps those whose
        // strategy id equals the previous ranking type. Only the first match's id is stored, and
        // the id stays unset when nothing matches.
        List<UserPrizeRecordVO> list = userPrizeRecordVOList.stream().filter(e -> preRankingType.equals(e.getStrategyId())).collect(Collectors.toList());
        if(org.apache.commons.collections.CollectionUtils.isNotEmpty(list)){
            rankingUserPrizeRecordEntity.setPreUserPrizeRecordId(list.get(0).getId());
        }

        return rankingUserPrizeRecordEntity;
    }

    @Override
    public String getCurrentRankingType() throws BizRuntimeException {
        // Unlike getTopN and getPreMyRank, this method declares the BizRuntimeException from the
        // lookup and passes it to the caller.
        return leaderboardConfigService.getRankingType(getContext().getProjectId(), 0);
    }

}
