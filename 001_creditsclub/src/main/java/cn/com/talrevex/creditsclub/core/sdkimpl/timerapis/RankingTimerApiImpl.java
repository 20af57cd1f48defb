/*
 * Runs prize distribution and custom processing over the top N entries of a ranking type in the
 * timer's current project. It also forwards score increments and prize-status reports to the
 * ranking services. Each entry not yet marked as prized is first passed to preMark, then handed to
 * a callback, then marked with the prize id the callback returns. Errors on one entry are logged
 * and the loop moves on to the next.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.timerapis;

import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingConfigService;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingService;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.timerapis.RankingCallable;
import cn.com.talrevex.creditsclub.sdk.timerapis.RankingTimerApi;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("rankingTimerApi")
public class RankingTimerApiImpl extends TimerContext implements RankingTimerApi {

    private static Logger LOG = LoggerFactory.getLogger(RankingTimerApiImpl.class);

    @Resource
    private RankingService rankingService;

    @Resource
    private RankingConfigService rankingConfigService;


    @Override
    public void sendPrize(String type,int topN ,RankingTimerCallback callback) {
        // Only entries that get through preMark, the callback and markSendPrize without an
        // exception are counted.
        int successCount = 0;
        List<RankingEntity> list = rankingService
                .getTopN(getPlayway().getProject().getId(),
                        type,
                        topN);
        for (int i = 0; i < list.size(); i++) {
            RankingEntity e = list.get(i);
            // A null sendPrize flag is treated the same as false, meaning not yet prized.
            if(e.getSendPrize() == null || !e.getSendPrize()){
                try {
                    boolean bool = rankingService.preMark(e.getId());
                    // A false preMark is turned into an exception, so the entry is skipped and
                    // logged like any other failure before the callback runs.
                    if (!bool){
                        throw new BizRuntimeException("标记已发奖失败");
                    }
                    String prizeId = callback.doSendPrize(i, e.getUserId());
                    rankingService.markSendPrize(e.getId(), prizeId);
                    successCount++;
                    // Pauses 10 ms after each success; an InterruptedException here is caught and
                    // logged like a failure, although the entry is already counted.
                    Thread.sleep(10);
                } catch (Exception e1) {
                    LOG.error("sendPrize error, i={}, id={}", i, e.getId(), e1);
                }
            }
        }
        // The requested topN is passed, not the list size. For example, with topN 10 and only 7
        // ranked users who all succeed, the call is onFinish(10, 7).
        callback.onFinish(topN, successCount);
    }

    @Override
    public void updateSomebodyRankingScoreByIncr(String userId, String type, int increase) {
        rankingService.updateRankingIncr(getPlayway().getProject().getId(), type, userId, increase);
    }

    @Override
    public void sendPrizeError(String type, String errorMessage){
        rankingConfigService.sendPrizeError(getPlayway().getProject().getId(), type, errorMessage);
    }

    @Override
    public void sendPrizeSuccess(String type){
        rankingConfigService.sendPrizeSuccess(getPlayway().getProject().getId(), type);
    }

    /**
     * Uses the same claim, callback and mark loop as sendPrize, but also passes each entry's max
     * score, keeps no success count and makes no finish callback.
     */
    @Override
    public  void doProcess(String type, int topN ,RankingCallable rankingCallable){
        List<RankingEntity> list = rankingService
                .getTopN(getPlayway().getProject().getId(),
                        type,
                        topN);
        for (int i = 0; i < list.size(); i++) {
            RankingEntity e = list.get(i);
            if(e.getSendPrize() == null || !e.getSendPrize()){
            try {
                boolean bool = rankingService.preMark(e.getId());
                if (!bool){
                    throw new BizRuntimeException("标记已发奖失败");
                }
                String prizeId = rankingCallable.process(i, e.getUserId(),e.getMaxScore());
                rankingService.markSendPrize(e.getId(), prizeId);
                Thread.sleep(10);
            } catch (Exception e1) {
                LOG.error("rankingCallable error, i={}, id={}", i, e.getId(), e1);
            }
            }
        }
    }
}
