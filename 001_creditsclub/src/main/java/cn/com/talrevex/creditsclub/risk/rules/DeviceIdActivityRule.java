/*
 * Easy Rules rule that counts how often one device makes requests for one project each day and
 * records a risk hit once that count reaches the configured limit. The condition increments a
 * Redis hash field for the device and project pair. It keeps the result in count and passes
 * whenever both the device id and the project id are non-blank. The action compares count with
 * RiskRuleConfig and appends the priority, a message and a hit to the shared RiskRuleExecuteDto.
 * The consumer id is only logged, so it may print as null.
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
 * 设备ID参与同一活动次数规则
 *
 */
@Rule
@Component
@Scope("prototype")
public class DeviceIdActivityRule {

    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceIdActivityRule.class);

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
        if (riskRuleExecuteDto == null || StringUtils.isNotBlank(riskRuleExecuteDto.getDeviceId()) == false
                || StringUtils.isNotBlank(riskRuleExecuteDto.getProjectId()) == false) {
            return false;
        }
        // The hash key ends in today's date, and the expiry seconds come from DateUtil narrowed
        // with intValue().
        double count = redisUtil.hincrOnceExpire(this.getDeviceIdActivityRedisKey(),
                getDeviceIdActivityRedisHashKey(riskRuleExecuteDto), 1, DateUtil.getCurrToEndDaySecondsAndRandom4Expire().intValue());
        this.count = count;
        return true;
    }

    @Action
    public void doRisk(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // With a limit of 10, a hit is recorded once the returned count reaches 10.
        if (this.count >= ruleConfig.getDeviceIdActivityCount()) {
            LOGGER.warn("用户 {} 命中风控 {}", riskRuleExecuteDto.getConsumerId(), "DeviceIdActivity");
            // 添加命中风险的规则的索引
            riskRuleExecuteDto.appendRiskHitIndex(getPriority());
            // 添加命中风险的规则的信息
            riskRuleExecuteDto.appendRiskHitMessage("命中同一设备ID对同一活动的请求限制风控");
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

    private String getDeviceIdActivityRedisKey() {
        return RedisKeyFactory.RISK005.toString() + DateUtil.getCurDateStrWtLine();
    }

    private String getDeviceIdActivityRedisHashKey(RiskRuleExecuteDto riskRuleExecuteDto) {
        // The field is the MD5 of the device id, an underscore and the project id, so the raw
        // device id is not stored in the field.
        return MD5.md5(riskRuleExecuteDto.getDeviceId()) + "_" + riskRuleExecuteDto.getProjectId();
    }
}
