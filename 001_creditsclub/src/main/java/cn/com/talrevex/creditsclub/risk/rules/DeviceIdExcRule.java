/*
 * Easy Rules rule that counts a device's exchange requests each day and records a risk hit once
 * the count reaches the configured limit. The condition increments a Redis hash field for the
 * device and keeps the result in count. It passes whenever the device id is non-blank. The action
 * compares count with RiskRuleConfig and appends the priority, a message and a hit to the shared
 * RiskRuleExecuteDto, so it must follow the condition on the same instance. Only the consumer id
 * is logged, and it may print as null.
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
 * 设备ID兑换次数规则
 *
 */
@Rule
@Component
@Scope("prototype")
public class DeviceIdExcRule {

    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceIdExcRule.class);

    @Resource
    private RiskRuleConfig ruleConfig;

    @Resource
    private RedisUtil redisUtil;

    /**
     * 当日累计的计数
     */
    private double count;

    @Condition
    public boolean check(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        if (riskRuleExecuteDto == null || StringUtils.isNotBlank(riskRuleExecuteDto.getDeviceId()) == false) {
            return false;
        }
        // There is one hash per day, and the field is the MD5 of the device id alone, so every
        // exchange by that device shares one counter.
        double count = redisUtil.hincrOnceExpire(this.getDeviceIdExcRedisKey(),
                MD5.md5(riskRuleExecuteDto.getDeviceId()), 1, DateUtil.getCurrToEndDaySecondsAndRandom4Expire().intValue());
        this.count = count;
        return true;
    }

    @Action
    public void doRisk(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // With a limit of 20, the request that brings the returned count to 20 and every later one
        // that day are recorded as hits.
        if (this.count >= ruleConfig.getDeviceIdExcCount()) {
            LOGGER.warn("用户 {} 命中风控 {}", riskRuleExecuteDto.getConsumerId(), "DeviceIdExc");
            // 添加命中风险的规则的索引
            riskRuleExecuteDto.appendRiskHitIndex(getPriority());
            // 添加命中风险的规则的信息
            riskRuleExecuteDto.appendRiskHitMessage("命中同一设备ID兑换请求限制风控");
            riskRuleExecuteDto.increaseRiskHitCount();
        }
    }

    /**
     * 规则优先级，也作为命中风险规则的索引
     */
    @Priority
    public int getPriority() {
        return 1;
    }

    private String getDeviceIdExcRedisKey() {
        return RedisKeyFactory.RISK007.toString() + DateUtil.getCurDateStrWtLine();
    }
}
