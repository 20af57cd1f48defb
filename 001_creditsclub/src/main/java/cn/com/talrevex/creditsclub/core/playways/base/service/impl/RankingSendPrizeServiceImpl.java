/*
 * Awards prizes to the top users of an archived leaderboard. checkAndSendPrize loads the archive
 * and accepts it only in status NO or ERROR. doSendPrize then claims the archive by moving its
 * status to EXECUTE, expands each option's rank range into per-position prizes, and sends to each
 * ranked user. It ends by recording YES, or ERROR when an exception escapes. The status on the
 * archive row allows only one caller to run the send for a board.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.entity.LeaderboardArchiveEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.DirectSendPrizeService;
import cn.com.talrevex.creditsclub.core.playways.base.service.LeaderboardArchiveService;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingSendPrizeService;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingService;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.prize.Prize;
import cn.com.talrevex.creditsclub.core.project.tool.OpenPrizeLocal;
import cn.com.talrevex.creditsclub.core.vo.LeaderboardOptionVO;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.SendPrizeResult;
import cn.com.talrevex.creditsclub.sdk.data.SendPrizeStatusEnum;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("rankingSendPrizeService")
public class RankingSendPrizeServiceImpl implements RankingSendPrizeService {
    private static final Logger LOGGER = LoggerFactory.getLogger(RankingSendPrizeServiceImpl.class);

    @Resource
    private LeaderboardArchiveService leaderboardArchiveService;
    @Resource
    private RankingService rankingService;
    @Resource
    private DirectSendPrizeService directSendPrizeService;

    @Override
    public Object checkAndSendPrize(Project project, String type) {
        LeaderboardArchiveEntity leaderboardArchiveEntity = leaderboardArchiveService.findByProjectIdAndRankingType(project.getId(), type);
        if (leaderboardArchiveEntity == null) {
            throw new BizRuntimeException("排行榜归档数据为空");
        }
        // NO means never sent and ERROR means a failed earlier run. EXECUTE or YES is rejected
        // with a business exception.
        if (!canSendPrize(leaderboardArchiveEntity)) {
            throw new BizRuntimeException("正在开奖或已开完奖");
        }
        return doSendPrize(project, leaderboardArchiveEntity);
    }

    private boolean canSendPrize(LeaderboardArchiveEntity leaderboardArchiveEntity) {
        return leaderboardArchiveEntity.getOpStatus().equals(SendPrizeStatusEnum.NO.getType())
                || leaderboardArchiveEntity.getOpStatus().equals(SendPrizeStatusEnum.ERROR.getType());
    }

    @Override
    public Boolean doSendPrize(Project project, LeaderboardArchiveEntity entity) {
        List<LeaderboardOptionVO> options = entity.getOptions();
        // A board with no prize options returns false without changing its status.
        if (CollectionUtils.isEmpty(options)) {
            LOGGER.error("当前排行榜未配置奖项,projectId={}, type={}", entity.getProjectId(), entity.getRankingType());
            return false;
        }
        // If neither status update claims the row, another caller has already moved it on, so this
        // call returns false and sends nothing.
        if (!startSendPrize(entity)) {
            return false;
        }

        try {
            Map<Integer, String> positionAndPrizeMap = Maps.newHashMap();
            Map<Integer, Integer> positionAndSendCountMap = Maps.newHashMap();
            // 名次区间形如"1-3"，展开为每个名次对应的奖品和发放数量
            options.forEach(option -> {
                // A range "1-3" yields positions 1 to 3, and a single "5" yields only 5. A
                // non-numeric range throws, and the catch below sets ERROR.
                List<Integer> splitList = Arrays.stream(
                        option.getRanking().split("-")).map(Integer::valueOf).collect(Collectors.toList());
                Integer position = splitList.get(0);

                while (position <= splitList.get(splitList.size() - 1)) {
                    // If two options cover the same position, the later option overwrites the
                    // earlier one.
                    positionAndPrizeMap.put(position, option.getPrizeId());
                    positionAndSendCountMap.put(position, option.getSendCount());
                    position++;
                }
            });

            // 取配置的最大名次作为topN
            int topN = 0;
            // With options "1-3" and "4-10", the maximum key is 10, so at most ten ranked users
            // are fetched.
            for (Integer key : positionAndPrizeMap.keySet()) {
                topN = Math.max(key,topN);
            }
            List<RankingEntity> rankingEntityList = rankingService.getTopN(entity.getProjectId(), entity.getRankingType(), topN);
            //排行从0开始
            for (int i = 0; i < rankingEntityList.size(); i++) {
                // Positions with no configured prize are skipped, so gaps between ranges send
                // nothing.
                String prizeId = positionAndPrizeMap.get(i + 1);
                if (StringUtils.isBlank(prizeId)) {
                    continue;
                }
                Integer sendCount = positionAndSendCountMap.get(i + 1);
                // The send count is passed through a shared context only when one is present.
                // Without a context, the count is not applied here.
                OpenPrizeLocal.getOpenPrizeContext().ifPresent(context -> context.getSendPrizeContext().setPrizeCount(sendCount));
                this.sendPrize(entity.getRankingType(), project.getPrizes().get(positionAndPrizeMap.get(i + 1)), rankingEntityList.get(i));
                // The loop pauses 20 ms after each prize. An interrupt during the sleep reaches
                // the catch and marks the board ERROR.
                Thread.sleep(20);
            }

            // This point is reached even when some users' sends failed, because sendPrize logs and
            // absorbs its own errors.
            entity.setActualOpTime(new Date());
            entity.setOpStatus(SendPrizeStatusEnum.YES.getType());
            leaderboardArchiveService.updateById(entity);// 记录该排行榜已发过奖
            return true;
        } catch (Exception e) {
            LOGGER.warn("排行榜开奖异常，排行榜type={}", entity.getRankingType(), e);
            sendPrizeError(entity);
            return false;
        }
    }

    private boolean startSendPrize(LeaderboardArchiveEntity entity) {
        // The two conditional updates each change the row only from the named old status, NO and
        // then ERROR. A count of 1 shows this call won the row.
        return leaderboardArchiveService.updateOpStatusById(entity.getProjectId(), entity.getId(), SendPrizeStatusEnum.EXECUTE.getType(), SendPrizeStatusEnum.NO.getType()) == 1
                || leaderboardArchiveService.updateOpStatusById(entity.getProjectId(), entity.getId(), SendPrizeStatusEnum.EXECUTE.getType(), SendPrizeStatusEnum.ERROR.getType()) == 1;
    }

    private void sendPrizeError(LeaderboardArchiveEntity entity) {
        // The move to ERROR applies only while the row is in EXECUTE, so a board already marked
        // YES is left unchanged.
        leaderboardArchiveService.updateOpStatusById(entity.getProjectId(), entity.getId(), SendPrizeStatusEnum.ERROR.getType(), SendPrizeStatusEnum.EXECUTE.getType());
    }

    /**
     * 发奖
     *
     * @param strategyId 排行榜类型
     * @param prize    奖品
     * @param entity   排行用户信息
     */
    private void sendPrize(String strategyId, Prize prize, RankingEntity entity) {
        try {
            //防止重复
            boolean isPreMark = rankingService.preMark(entity.getId());
            // The prize is sent only when preMark returns true for this ranking row. If it returns
            // false, the user is skipped without a send.
            if (isPreMark) {
                SendPrizeResult sendPrizeResult = directSendPrizeService.sendPrize(strategyId, entity.getUserId(), prize);
                if (sendPrizeResult.isSuccess()) {
                    // The prize is recorded against the ranking row only after a successful
                    // result. A failed result is only logged.
                    rankingService.markSendPrize(entity.getId(), prize.getId());
                } else {
                    LOGGER.warn("排行榜用户发奖失败,rankingId={}", entity.getId());
                }
            }
        } catch (Exception ex) {
            // Catching here keeps one user's failure from stopping the loop in doSendPrize.
            LOGGER.error("排行榜用户发奖异常,rankingId={}", entity.getId(), ex);
        }
    }
}
