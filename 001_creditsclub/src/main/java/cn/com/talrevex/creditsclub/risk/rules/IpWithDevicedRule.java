/*
 * Flags a request when the number that redisUtil.sSetAndTimeOnceExpire returns for its IP, with
 * the device id as the member, reaches RiskRuleConfig.getIpWithDeviceIdCount(). It mirrors
 * DevicedWithIpRule with key and member swapped and the prefix RedisKeyFactory.RISK016. check
 * makes the Redis call and stores the result in count. Easy Rules runs doRisk only after check
 * returns true, and doRisk reads count from the same prototype-scoped instance before writing any
 * hit into the fact.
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
 * Description: 同一IP对应的设备ID数量超过若干个风控
 */
@Rule
@Component
@Scope(value = "prototype")
public class IpWithDevicedRule {

    private static final Logger LOGGER = LoggerFactory.getLogger(IpWithDevicedRule.class);
    @Resource
    private RiskRuleConfig ruleConfig;
    @Resource
    private RedisUtil redisUtil;
    private long count;

    @Condition
    public boolean check(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {

        // Both values must be non-blank; otherwise nothing is sent to Redis and returning false
        // skips doRisk.
        if (null != riskRuleExecuteDto && StringUtils.isNotBlank(riskRuleExecuteDto.getIp())
                && StringUtils.isNotBlank(riskRuleExecuteDto.getDeviceId())) {
            // The IP is hashed into the key and the device id into the member, so each IP gets its
            // own key.
            long count = redisUtil.sSetAndTimeOnceExpire(
                    getIpWithDevicedRedisKey(MD5.md5(riskRuleExecuteDto.getIp())),
                    DateUtil.getCurrToEndDaySecondsAndRandom4Expire().intValue(), MD5.md5(riskRuleExecuteDto.getDeviceId()));
            this.count = count;
            return true;
        }
        return false;
    }

    @Action
    public void doRisk(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // The test is inclusive: a limit of 4 is met at a returned 4.
        if (count >= ruleConfig.getIpWithDeviceIdCount()) {
            LOGGER.warn("用户 {} 命中风控 {}", riskRuleExecuteDto.getConsumerId(),
                    "IpWithDeviced");
            riskRuleExecuteDto.appendRiskHitIndex(getPriority());
            riskRuleExecuteDto.appendRiskHitMessage("命中同一IP对应的设备ID数量限制风控");
            riskRuleExecuteDto.increaseRiskHitCount();
        }
    }

    @Priority
    public int getPriority() {
        return 1;
    }

    private String getIpWithDevicedRedisKey(String key) {
        return RedisKeyFactory.RISK016.toString() + DateUtil.getCurDateStrWtLine() + "_" + key;
    }
}
