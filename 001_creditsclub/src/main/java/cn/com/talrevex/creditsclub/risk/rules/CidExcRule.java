/*
 * Easy Rules rule that counts a consumer's exchange requests each day and records a risk hit once
 * the count reaches the configured limit. The condition increments the consumer's counter in
 * Redis, keeps the result in the count field and passes whenever a consumer id is present. The
 * action compares the field with RiskRuleConfig and writes the priority, a message and a hit to
 * the shared RiskRuleExecuteDto, so it must follow the condition on the same instance.
 */
package cn.com.talrevex.creditsclub.risk.rules;

import cn.com.talrevex.creditsclub.comm.constants.RedisKeyFactory;
import cn.com.talrevex.creditsclub.comm.util.DateUtil;
import cn.com.talrevex.creditsclub.comm.util.RedisUtil;
import cn.com.talrevex.creditsclub.risk.config.RiskRuleConfig;
import cn.com.talrevex.creditsclub.risk.dto.RiskRuleExecuteDto;

import javax.annotation.Resource;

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
 * 用户兑换次数规则
 *
 */
@Rule
@Component
@Scope("prototype")
public class CidExcRule {

    private static final Logger LOGGER = LoggerFactory.getLogger(CidExcRule.class);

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
        if (riskRuleExecuteDto == null || riskRuleExecuteDto.getConsumerId() == null) {
            return false;
        }
        // There is one hash per day because the key ends in today's date; the field is the
        // consumer id as text, incremented by 1.
        double count = redisUtil.hincrOnceExpire(this.getCidExcRedisKey(), String.valueOf(riskRuleExecuteDto.getConsumerId()),
                1, DateUtil.getCurrToEndDaySecondsAndRandom4Expire().intValue());
        this.count = count;
        return true;
    }

    @Action
    public void doRisk(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        if (this.count >= ruleConfig.getCidExcCount()) {
            LOGGER.warn("用户 {} 命中风控 {}", riskRuleExecuteDto.getConsumerId(), "CidExc");
            // 添加命中风险的规则的索引
            riskRuleExecuteDto.appendRiskHitIndex(getPriority());
            // 添加命中风险的规则的信息
            riskRuleExecuteDto.appendRiskHitMessage("命中同一用户ID兑换请求限制风控");
            riskRuleExecuteDto.increaseRiskHitCount();
        }
    }

    /**
     * 规则优先级，也作为命中风险规则的索引
     */
    @Priority
    public int getPriority() {
        // The other rules shown also return 1, so Easy Rules falls back to rule names to order
        // them.
        return 1;
    }

    private String getCidExcRedisKey() {
        return RedisKeyFactory.RISK008.toString() + DateUtil.getCurDateStrWtLine();
    }
}
