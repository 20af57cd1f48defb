/*
 * Easy Rules rule that counts how often one consumer exchanges one item each day and records a
 * risk hit once that count reaches the configured limit. The condition increments the counter in
 * Redis, keeps the result in the count field and passes whenever both consumer id and item id are
 * present. The action compares that field with RiskRuleConfig and writes the priority, a message
 * and a hit to the shared RiskRuleExecuteDto. The action therefore relies on the condition having
 * run first on the same instance.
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
 * 用户兑换物品次数规则
 */
@Rule
@Component
@Scope("prototype")
public class CidExcItemRule {

    private static final Logger LOGGER = LoggerFactory.getLogger(CidExcItemRule.class);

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
        if (riskRuleExecuteDto == null || riskRuleExecuteDto.getConsumerId() == null || riskRuleExecuteDto.getItemId() == null) {
            return false;
        }
        // The key ends in today's date, so each day gets its own hash; the field is
        // consumerId_itemId, incremented by 1, with DateUtil's expiry seconds narrowed to int.
        double count = redisUtil.hincrOnceExpire(this.getCidExcItemRedisKey(), getCidExcItemRedisHashKey(riskRuleExecuteDto),
                1, DateUtil.getCurrToEndDaySecondsAndRandom4Expire().intValue());
        this.count = count;
        return true;
    }

    @Action
    public void doRisk(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // With a limit of 3, a returned count of 3 or more records a hit, and so does every later
        // exchange that day.
        if (this.count >= ruleConfig.getCidExcItemCount()) {
            LOGGER.warn("用户 {} 命中风控 {}", riskRuleExecuteDto.getConsumerId(), "CidExcItem");
            // 添加命中风险的规则的索引
            riskRuleExecuteDto.appendRiskHitIndex(getPriority());
            // 添加命中风险的规则的信息
            riskRuleExecuteDto.appendRiskHitMessage("命中同一用户兑换同一商品的数量限制风控");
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

    private String getCidExcItemRedisKey() {
        return RedisKeyFactory.RISK002.toString() + DateUtil.getCurDateStrWtLine();
    }

    private String getCidExcItemRedisHashKey(RiskRuleExecuteDto riskRuleExecuteDto) {
        return riskRuleExecuteDto.getConsumerId() + "_" + riskRuleExecuteDto.getItemId();
    }
}
