/*
 * Computes the current user's credit balance by paging through that user's whole credits log from
 * the DAO and summing signed quantities.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.talrevex;

import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.credits.dao.UserCreditsLogDao;
import cn.com.talrevex.creditsclub.credits.entity.UserCreditsLogEntity;
import cn.com.talrevex.creditsclub.sdk.data.ConsumerCreditsLogParamData;
import cn.com.talrevex.creditsclub.sdk.utils.ConsumerCreditApi;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户积分：平台积分流水（"+" 加积分，"-" 扣积分）
 */
@Service
public class ConsumerCreditApiImpl implements ConsumerCreditApi {

    private static final int PAGE = 500;

    @Autowired
    private UserCreditsLogDao userCreditsLogDao;

    /**
     * The credits the current request's user gained minus those taken, over the whole log. The
     * param type holds no fields, so it narrows nothing.
     */
    @Override
    public Long getCredits(ConsumerCreditsLogParamData param) {
        // The request's user id must be numeric; otherwise Long.valueOf throws
        // NumberFormatException.
        Long consumerId = Long.valueOf(RequestLocal.getRequestContext().getUserId());
        long credits = 0;
        for (int start = 0; ; start += PAGE) {
            List<UserCreditsLogEntity> logs = userCreditsLogDao.selectByCondition(consumerId, null, null, null, null, start, PAGE);
            for (UserCreditsLogEntity log : logs) {
                // Only "-" subtracts, and every other change type adds. For example, logs of +100,
                // -30 and +5 give 75.
                credits += "-".equals(log.getChangeType()) ? -log.getQuantity() : log.getQuantity();
            }
            // A short page ends the scan. When the log size is an exact multiple of 500, one
            // extra, empty query is made.
            if (logs.size() < PAGE) {
                return credits;
            }
        }
    }
}
