/*
 * Easy Rules rule that tracks the IPs used by each consumer per day and records a risk hit when
 * the tracked count reaches the configured limit. The condition adds the MD5 of the request IP to
 * a Redis set keyed by date and consumer id. It stores the returned long in count and passes
 * whenever there is a consumer id and a non-blank IP. The action compares count with
 * RiskRuleConfig and appends the priority, a message and a hit to the shared RiskRuleExecuteDto,
 * so it must run after the condition on the same instance.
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
 * 用户ID对应的Ip数量规则
 *
 */
@Rule
@Component
@Scope("prototype")
public class CidWithIpRule {

    private static final Logger LOGGER = LoggerFactory.getLogger(CidWithIpRule.class);

    @Resource
    private RiskRuleConfig ruleConfig;

    @Resource
    private RedisUtil redisUtil;

    /**
     * 当日累计的计数
     */
    private long count;

    @Condition
    public boolean check(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // A null, empty or whitespace-only IP skips the rule, so nothing is written to Redis for
        // that request.
        if (riskRuleExecuteDto == null || riskRuleExecuteDto.getConsumerId() == null ||
                StringUtils.isNotBlank(riskRuleExecuteDto.getIp()) == false) {
            return false;
        }
        long count = redisUtil.sSetAndTimeOnceExpire(this.getCidWithIpRedisKey(String.valueOf(riskRuleExecuteDto.getConsumerId())),
                DateUtil.getCurrToEndDaySecondsAndRandom4Expire().intValue(), MD5.md5(riskRuleExecuteDto.getIp()));
        this.count = count;
        return true;
    }

    @Action
    public void doRisk(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        if (this.count >= ruleConfig.getCidWithIpCount()) {
            LOGGER.warn("用户 {} 命中风控 {}", riskRuleExecuteDto.getConsumerId(), "CidWithIp");
            // 添加命中风险的规则的索引
            riskRuleExecuteDto.appendRiskHitIndex(getPriority());
            // 添加命中风险的规则的信息
            riskRuleExecuteDto.appendRiskHitMessage("命中同一用户ID对应的Ip数量限制风控");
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

    private String getCidWithIpRedisKey(String key) {
        // Key shape is the RISK015 prefix, today's date, an underscore and the consumer id, giving
        // one set per consumer per day.
        return RedisKeyFactory.RISK015.toString() + DateUtil.getCurDateStrWtLine() + "_" + key;
    }
}
