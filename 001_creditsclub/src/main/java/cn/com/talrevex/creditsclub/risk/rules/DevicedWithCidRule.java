/*
 * Flags a request when the number that redisUtil.sSetAndTimeOnceExpire returns for its device
 * reaches RiskRuleConfig.getDeviceIdWithCidCount(). Easy Rules runs check first and runs doRisk
 * only if check returns true. check makes the Redis call and stores the result in count, and
 * doRisk then reads it, so both must run in that order on one instance. A hit appends the priority
 * and a message to the fact and raises its hit count.
 */
package cn.com.talrevex.creditsclub.risk.rules;

import cn.com.talrevex.creditsclub.comm.constants.RedisKeyFactory;
import cn.com.talrevex.creditsclub.comm.util.DateUtil;
import cn.com.talrevex.creditsclub.comm.util.MD5;
import cn.com.talrevex.creditsclub.comm.util.RedisUtil;
import cn.com.talrevex.creditsclub.risk.config.RiskRuleConfig;
import cn.com.talrevex.creditsclub.risk.dto.RiskRuleExecuteDto;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Priority;
import org.jeasy.rules.annotation.Rule;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Description: 同一设备ID对应的用户ID超过若干个风控
 */
@Rule
@Component
@Scope(value = "prototype")
public class DevicedWithCidRule {

    private static final Logger LOGGER = LoggerFactory.getLogger(DevicedWithCidRule.class);
    @Resource
    private RiskRuleConfig ruleConfig;
    @Resource
    private RedisUtil redisUtil;
    private long count;

    @Condition
    public boolean check(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {

        // Returns true whenever both ids are present, after the Redis call has been made, so every
        // such request is counted and the limit test is left to doRisk.
        if (null != riskRuleExecuteDto && StringUtils.isNotBlank(riskRuleExecuteDto.getDeviceId())
                && riskRuleExecuteDto.getConsumerId() != null) {
            // Only the device id goes through MD5.md5, and it goes into the key; the consumer id
            // is passed as the member exactly as given.
            long count = redisUtil.sSetAndTimeOnceExpire(
                    getDevicedWithCidRedisKey(MD5.md5(riskRuleExecuteDto.getDeviceId())),
                    DateUtil.getCurrToEndDaySecondsAndRandom4Expire().intValue(), riskRuleExecuteDto.getConsumerId());
            this.count = count;
            return true;
        }
        return false;
    }

    @Action
    public void doRisk(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // The test is inclusive: with a limit of 3, a returned count of 3 is a hit and 2 is not.
        if (count >= ruleConfig.getDeviceIdWithCidCount()) {
            LOGGER.warn("用户 {} 命中风控 {}", riskRuleExecuteDto.getConsumerId(),
                    "deviceIdWithCid");
            riskRuleExecuteDto.appendRiskHitIndex(getPriority());
            riskRuleExecuteDto.appendRiskHitMessage("命中同一设备ID对应的用户ID数量限制风控");
            riskRuleExecuteDto.increaseRiskHitCount();
        }
    }

    @Priority
    public int getPriority() {
        return 1;
    }

    private String getDevicedWithCidRedisKey(String key) {
        return RedisKeyFactory.RISK012.toString() + DateUtil.getCurDateStrWtLine() + "_" + key;
    }
}
