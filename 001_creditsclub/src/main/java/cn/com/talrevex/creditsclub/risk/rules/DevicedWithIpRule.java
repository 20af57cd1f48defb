/*
 * Flags a request when the number that redisUtil.sSetAndTimeOnceExpire returns for its device,
 * with the IP as the member, reaches RiskRuleConfig.getDeviceIdWithIpCount(). check makes the
 * Redis call and keeps the result in count. Easy Rules runs doRisk only after check returns true,
 * and doRisk reads that field, so the prototype-scoped instance carries state from one call to the
 * next. A hit appends priority 1, a message and one to the hit count on the fact.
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
 * Description: 同一设备ID对应的IP超过若干个风控
 */
@Rule
@Component
@Scope(value = "prototype")
public class DevicedWithIpRule {

    private static final Logger LOGGER = LoggerFactory.getLogger(DevicedWithIpRule.class);
    @Resource
    private RiskRuleConfig ruleConfig;
    @Resource
    private RedisUtil redisUtil;
    private long count;

    @Condition
    public boolean check(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {

        // Without a non-blank device id and a non-blank IP, nothing is sent to Redis, and
        // returning false keeps doRisk from running.
        if (null != riskRuleExecuteDto && StringUtils.isNotBlank(riskRuleExecuteDto.getDeviceId())
                && StringUtils.isNotBlank(riskRuleExecuteDto.getIp())) {
            // Both the device id in the key and the IP member go through MD5.md5; the key also
            // carries the string from DateUtil.getCurDateStrWtLine().
            long count = redisUtil.sSetAndTimeOnceExpire(
                    getDevicedWithIpRedisKey(MD5.md5(riskRuleExecuteDto.getDeviceId())),
                    DateUtil.getCurrToEndDaySecondsAndRandom4Expire().intValue(), MD5.md5(riskRuleExecuteDto.getIp()));
            this.count = count;
            return true;
        }
        return false;
    }

    @Action
    public void doRisk(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // The test is inclusive: a limit of 5 is hit once the returned count is 5.
        if (count >= ruleConfig.getDeviceIdWithIpCount()) {
            LOGGER.warn("用户 {} 命中风控 {}", riskRuleExecuteDto.getConsumerId(),
                    "deviceIdWithIp");
            riskRuleExecuteDto.appendRiskHitIndex(getPriority());
            riskRuleExecuteDto.appendRiskHitMessage("命中同一设备ID对应的IP数量限制风控");
            riskRuleExecuteDto.increaseRiskHitCount();
        }
    }

    @Priority
    public int getPriority() {
        return 1;
    }

    private String getDevicedWithIpRedisKey(String key) {
        return RedisKeyFactory.RISK013.toString() + DateUtil.getCurDateStrWtLine() + "_" + key;
    }
}
