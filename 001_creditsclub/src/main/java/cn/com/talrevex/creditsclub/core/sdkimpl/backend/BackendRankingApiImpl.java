/*
 * Implements BackendRankingApi as the Spring bean "backendRankingApi" for backend requests, taking
 * the project from the ProjectBackendRequestContext held by BackendRequestLocal. It sends prizes
 * directly or by timer through DirectSendPrizeService, resolving prize ids against the project's
 * prize map. For ranking top-N lists, manualSendPrize marks each entry through RankingService
 * around a caller-supplied prize callback.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.backend;

import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.DirectSendPrizeService;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingService;
import cn.com.talrevex.creditsclub.core.project.BackendRequestLocal;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectBackendRequestContext;
import cn.com.talrevex.creditsclub.core.project.ProjectService;
import cn.com.talrevex.creditsclub.core.project.prize.Prize;
import cn.com.talrevex.creditsclub.core.sdkimpl.QueryTableImpl;
import cn.com.talrevex.creditsclub.core.vo.OptionVO;
import cn.com.talrevex.creditsclub.sdk.BackendRankingApi;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.SendPrizeResult;
import cn.com.talrevex.creditsclub.sdk.backend.ranking.ManualSendPrizeCallable;
import cn.com.talrevex.creditsclub.sdk.data.Option;
import cn.com.talrevex.creditsclub.sdk.kv.KvOperations;
import cn.com.talrevex.creditsclub.sdk.utils.Field;
import cn.com.talrevex.creditsclub.sdk.utils.QueryTable;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("backendRankingApi")
public class BackendRankingApiImpl implements BackendRankingApi {

    private static final Logger LOGGER = LoggerFactory
        .getLogger(BackendRankingApiImpl.class);

    @Resource
    private DirectSendPrizeService directSendPrizeService;

    @Resource
    private RankingService rankingService;

    @Resource
    private KvOperations kvOperations;

    @Resource
    private ProjectService projectService;


    @Override
    public boolean sendPrize(String strategyId, String userId, String prizeId) {
        try {
            ProjectBackendRequestContext context = (ProjectBackendRequestContext) BackendRequestLocal.getContext();
            return directSendPrizeService.sendByTimer(userId, strategyId,
                    context.getProject().getPrizes().get(prizeId));
        } catch (Exception e) {
            LOGGER.warn("发奖失败：strategyId={}, userId={}", strategyId, userId, e);
            return false;
        }
    }

    @Override
    public void manualSendPrize(String type, int topN, ManualSendPrizeCallable callable) {
        String projectId = getProject().getId();
        List<RankingEntity> list = rankingService.getTopN(projectId, type, topN);
        for (int i = 0; i < list.size(); i++) {
            RankingEntity e = list.get(i);
            if (e.getSendPrize() != null && e.getSendPrize()) {
                continue;
            }
            try {
                boolean bool = rankingService.preMark(e.getId());
                if (!bool) {
                    throw new BizRuntimeException("标记已发奖失败");
                }
                String prizeId = callable.doSendPrize(i, e.getUserId());
                rankingService.markSendPrize(e.getId(), prizeId);
                // This 10 ms pause is reached only after a successful send, and it spaces
                // consecutive sends apart.
                Thread.sleep(10);
            } catch (Exception e1) {
                LOGGER.error("sendPrize error, i={}, id={}", i, e.getId(), e1);
            }
        }
    }

    @Override
    public KvOperations kvOps() {
        return kvOperations;
    }

    @Override
    public List<Option> queryOptions(String strategyId) {
        // The third argument is passed as null. A null or empty result becomes an empty list, and
        // each OptionVO is cast to Option.
        List<OptionVO> list = projectService.findOptions(getProject(), strategyId, null);
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        return list.stream().map(v -> (Option) v).collect(Collectors.toList());
    }

    @Override
    public SendPrizeResult directSendPrize(String strategyId, String userId, String prizeId) {
        ProjectBackendRequestContext context = (ProjectBackendRequestContext) BackendRequestLocal.getContext();
        return directSendPrizeService.sendPrize(strategyId, userId,
                (Prize) context.getProject().getPrizes().get(prizeId));
    }

    @Override
    public <T extends Field> QueryTable<T> getTable(String group, Class<T> clazz) {
        return new QueryTableImpl<T>(group, clazz);
    }

    /**
     * A backend context of any other type raises ClassCastException here.
     */
    private Project getProject() {
        return ((ProjectBackendRequestContext) BackendRequestLocal.getContext()).getProject();
    }
}
