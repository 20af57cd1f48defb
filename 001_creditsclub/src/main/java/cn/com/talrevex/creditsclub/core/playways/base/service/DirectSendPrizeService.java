/*
 * Awards a prize to a user. Every path except sendCredits goes through sendInner first, which
 * checks the stock setup of item prizes, uses stock through PrizeStockService and inserts a user
 * prize record with a JSON snapshot of the prize. Only then does the prize's own execute method
 * run, taking the new record id. sendByRequest calls the request form of execute and builds a
 * result with a URL. sendByTimer and sendPrize call executeByTimer, and only sendPrize turns
 * exceptions into a failure result. Because stock is used before the insert, the record id passed
 * to execute always belongs to a record that was written after stock was taken.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.core.playways.base.entity.UserPrizeRecordEntity;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.prize.Prize;
import cn.com.talrevex.creditsclub.core.project.prize.impl.TalrevexItemPrizeImpl;
import cn.com.talrevex.creditsclub.core.project.strategy.DefaultStrategyResult;
import cn.com.talrevex.creditsclub.core.sdkimpl.SendPrizeResultImpl;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.SendPrizeResult;
import cn.com.talrevex.creditsclub.sdk.StrategyResult;

import com.alibaba.fastjson.JSONObject;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("directSendPrizeService")
public class DirectSendPrizeService {
    private static final Logger LOGGER = LoggerFactory.getLogger(DirectSendPrizeService.class);

    @Resource
    private PrizeStockService prizeStockService;
    @Resource
    private UserPrizeRecordService userPrizeRecordService;

    public PrizeStockService getPrizeStockService() {
        return prizeStockService;
    }


    public UserPrizeRecordService getUserPrizeRecordService() {
        return userPrizeRecordService;
    }

    /**
     * Stock or configuration failures from sendInner reach the caller here as BizRuntimeException,
     * because nothing in this method catches them.
     */
    public StrategyResult sendByRequest(String userId, String stratgyId, Prize prize, ProjectRequestContext context) {
        Long userPrizeRecordId = sendInner(userId, stratgyId, prize);
        //发奖
        prize.execute(userId, userPrizeRecordId, context);
        //处理返回url
        DefaultStrategyResult result = new DefaultStrategyResult();
        result.setPrizeId(prize.getId());
        result.setPrizeType(prize.getType());
        result.setUserRecordId(userPrizeRecordId);
        //兑吧发奖,处理url
        if (prize instanceof TalrevexItemPrizeImpl) {
            // The record id is appended to the configured URL with no separator, so the URL must
            // end where the id belongs; for example, URL "u" and record 42 give "u42".
            result.setUrl(prize.getUrl() + userPrizeRecordId);
        }else {
            result.setUrl(prize.getUrl());
        }
        return result;
    }

    public void sendCredits(String projectId,String userId, Long quantity, String description) {
        // No stock is used and no prize record is written here. Note that the helper takes the
        // description before the userId, which differs from this method's order.
        TalrevexItemPrizeImpl.executeIncreaseCredits(projectId, description,userId, quantity);
    }

    /**
     * This returns true whenever it completes normally; any failure comes back as an exception
     * instead of false.
     */
    public boolean sendByTimer(String userId, String stratgyId, Prize prize) {
        Long userPrizeRecordId = sendInner(userId, stratgyId, prize);
        prize.executeByTimer(userPrizeRecordId, userId);
        return true;
    }

    /**
     * 给用户发奖
     *
     * @param strategyId 策略ID
     * @param userId     用户ID
     * @param prize      发放的奖品
     * @return 返回发放结果
     */
    public SendPrizeResult sendPrize(String strategyId, String userId, Prize prize) {
        SendPrizeResultImpl result = new SendPrizeResultImpl();
        try {
            //发PrizeType对应的奖
            Long recordId = sendInner(userId, strategyId, prize);
            prize.executeByTimer(recordId,userId);

            result.setRecordId(recordId);
            return result;

        }catch (Exception e) {
            result.setMsg(e.getMessage());
            result.setSuccess(false);
            // SLF4J fills the two placeholders and logs the trailing exception with its stack
            // trace.
            LOGGER.info("直接发奖失败：userId={}, strategyId={}", userId, strategyId, e);
            return result;
        }
    }

    /**
     * 判断并扣减库存，记录用户中奖
     */
    private Long sendInner(String userId, String stratgyId, Prize prize) {
        //校验库存
        if (prize instanceof TalrevexItemPrizeImpl) {
            // Recharge ref types may run without configured stock. Every other Talrevex item must
            // have stock set, and non-Talrevex prizes skip this check.
            boolean isRecharge = TalrevexItemPrizeImpl.RECHARGE_SET.contains(((TalrevexItemPrizeImpl) prize).getRefType());
            if (!isRecharge && prize.getStock() == null) {
                throw new BizRuntimeException("奖品[" + prize.getId() + "]未配置库存");
            }
        }
        // The configured stock total is passed along. A false result stops the award before any
        // record is written.
        boolean ret2 = getPrizeStockService().useStock(prize.getProject().getId(), prize.getId(), prize.getStock());
        if (!ret2) {
            throw new BizRuntimeException("奖品[" + prize.getId()+"]库存限制");
        }
        UserPrizeRecordEntity userPrizeRecord = new UserPrizeRecordEntity();
        userPrizeRecord.setProjectId(prize.getProject().getId());
        userPrizeRecord.setStrategyId(stratgyId);
        userPrizeRecord.setUserId(userId);
        userPrizeRecord.setPrizeId(prize.getId());
        // Direct awards are not tied to any relation record.
        userPrizeRecord.setRelationId(null);
        // Snapshot of the prize's display fields at award time. Talrevex items also store refId,
        // refType and degree.
        JSONObject extra = new JSONObject();
        extra.put("type", prize.getType());
        extra.put("name", prize.getName());
        extra.put("icon", prize.getIcon());
        if (prize instanceof TalrevexItemPrizeImpl) {
            extra.put("refId", ((TalrevexItemPrizeImpl) prize).getRefId());
            extra.put("refType", ((TalrevexItemPrizeImpl) prize).getRefType());
            extra.put("degree", ((TalrevexItemPrizeImpl) prize).getDegree());
        }
        userPrizeRecord.setExtra(extra.toJSONString());
        getUserPrizeRecordService().insert(userPrizeRecord);
        // The id is read from the entity after the insert, so insert must set the generated key on
        // it; otherwise callers get a null record id.
        return userPrizeRecord.getId();
    }
}
