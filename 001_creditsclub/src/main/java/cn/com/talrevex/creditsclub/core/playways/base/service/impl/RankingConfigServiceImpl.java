/*
 * Stores one ranking configuration per project and ranking type, and moves its prize-sending
 * status through the SendPrizeStatusEnum values. startSendPrize sets EXECUTE. sendPrizeError sets
 * ERROR with a message, and sendPrizeSuccess sets YES. Paged listing and counting read by project.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.dao.RankingConfigDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingConfigEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingConfigService;
import cn.com.talrevex.creditsclub.sdk.data.RankingConfigData;
import cn.com.talrevex.creditsclub.sdk.data.SendPrizeStatusEnum;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component("rankingConfigService")
public class RankingConfigServiceImpl implements RankingConfigService{
    @Resource
    private RankingConfigDao rankingConfigDao;

    @Override
    public void insertRankingConfig(String projectId,String type,String rankingName,Boolean manualSendPrize) {
        // The existing config is looked up first, so a second call for the same project and type
        // leaves the first row and writes nothing.
        RankingConfigData rc = rankingConfigDao.selectRankingConfigByType(projectId,type);
        if(rc==null){
            rankingConfigDao.insertRankingConfig(projectId,type,rankingName,manualSendPrize);
        }
    }

    @Override
    public void startSendPrize(String projectId, String type) {
        // Each status method passes its enum's type code to the DAO, so the codes stored come only
        // from SendPrizeStatusEnum.
        rankingConfigDao.startSendPrize(projectId,type, SendPrizeStatusEnum.EXECUTE.getType());
    }

    @Override
    public void sendPrizeError(String projectId, String type, String errorMessage) {
        rankingConfigDao.sendPrizeError(projectId,type,SendPrizeStatusEnum.ERROR.getType(),errorMessage);
    }

    @Override
    public void sendPrizeSuccess(String projectId, String type) {
        rankingConfigDao.sendPrizeSuccess(projectId,type, SendPrizeStatusEnum.YES.getType());
    }

    @Override
    public List<RankingConfigEntity> selectRCByProjectId(String projectId, int offset, int pageSize) {
        // offset is a row offset, not a page number, so callers compute it themselves.
        return rankingConfigDao.selectRCByProjectId(projectId,offset,pageSize);
    }

    @Override
    public int counts(String projectId) {
        return rankingConfigDao.counts(projectId);
    }

    @Override
    public RankingConfigData selectRankingConfigByType(String projectId, String type) {
        // This is the same lookup insertRankingConfig uses to detect an existing config.
        return rankingConfigDao.selectRankingConfigByType(projectId,type);
    }
}
