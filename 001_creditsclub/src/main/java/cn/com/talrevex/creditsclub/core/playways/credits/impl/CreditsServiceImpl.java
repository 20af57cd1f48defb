/*
 * Spring service that passes credit ticket operations straight to CreditsRecordDao and adds two
 * small rules on top. A ticket use counts as successful only when exactly one row changes. A
 * business id lookup stops early on a blank ticket number or a missing record. Signing goes to the
 * remote service obtained from TalrevexService.
 */
package cn.com.talrevex.creditsclub.core.playways.credits.impl;

import cn.com.talrevex.creditsclub.core.playways.base.talrevex.TalrevexService;
import cn.com.talrevex.creditsclub.core.playways.credits.CreditsService;
import cn.com.talrevex.creditsclub.core.playways.credits.dao.CreditsRecordDao;
import cn.com.talrevex.creditsclub.core.playways.credits.entity.CreditsRecordEntity;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("creditsService")
public class CreditsServiceImpl implements CreditsService {

    @Resource
    private CreditsRecordDao recordDao;

    @Override
    public CreditsRecordEntity find(String ticketNum) {
        return recordDao.find(ticketNum);
    }


    /**
     * 查找用户未使用的积分票据清单
     *
     * @param creditsRecordEntity ProjectId 项目ID
     *                            PlaywayId 玩法ID
     *                            Status 状态
     */
    @Override
    public List<CreditsRecordEntity> findUnusedTicketList(CreditsRecordEntity creditsRecordEntity) {
        return recordDao.findUnusedTicketList(creditsRecordEntity);
    }

    @Override
    public void insert(CreditsRecordEntity entity) {
        recordDao.insert(entity);
    }

    @Override
    public int updateStatus(String ticketNum, Integer status, String bizId) {
        return recordDao.updateState(ticketNum, status, bizId);
    }

    @Override
    public Boolean useTicket(String tickNum, String projectId, String playwayId, String actionId, String userId) {
        int ret = recordDao.useTicket(tickNum, projectId, playwayId, actionId, userId);
        // Success means exactly one affected row; zero, or any count above one, gives false rather
        // than an exception.
        return ret == 1;
    }

    @Override
    public String findBizId(String ticketNum) {
        // A null or empty ticket number returns null without a database query, and a ticket with
        // no record also returns null, so callers cannot tell the two cases apart.
        if (StringUtils.isEmpty(ticketNum)) {
            return null;
        }
        CreditsRecordEntity entity = find(ticketNum);
        if (entity == null) {
            return null;
        }
        return entity.getBizId();
    }

    @Override
    public String talrevexSign(Map<String, String> params) {
        return TalrevexService.getRemoteTalrevexService().talrevexSign(params);
    }
}
