/*
 * Flags a request when the value that redisUtil.hincrOnceExpire returns for its IP reaches
 * RiskRuleConfig.getIpExcCount(). check adds 1 to the hash field named by the MD5 of the IP, under
 * one shared key, and keeps the result in count. Easy Rules runs doRisk only when check returns
 * true; doRisk reads that field and records the hit on the fact. The logic matches
 * IpFrequencyRule, but with its own key prefix and limit.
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

@Rule
@Component
@Scope(value = "prototype")
public class IpExcRule {
    private static final Logger LOGGER = LoggerFactory.getLogger(IpExcRule.class);
    private double count;
    @Resource
    private RiskRuleConfig ruleConfig;
    @Resource
    private RedisUtil redisUtil;

    @Condition
    public boolean check(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // A blank IP means no increment and a false result, so doRisk does not run.
        if (null != riskRuleExecuteDto && StringUtils.isNotBlank(riskRuleExecuteDto.getIp())) {
            double count =redisUtil.hincrOnceExpire(
                    getIpExcRedisKey(), MD5.md5(riskRuleExecuteDto.getIp()), 1,
                    DateUtil.getCurrToEndDaySecondsAndRandom4Expire().intValue());
            this.count=count;
            return true;
        }
        return false;
    }

    @Action
    public void doRisk(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // The test is inclusive: a returned 10.0 against a limit of 10 is a hit.
        if (count >= ruleConfig.getIpExcCount()) {
            LOGGER.warn("用户 {} 命中风控 {}", riskRuleExecuteDto.getConsumerId(), "IpExc");
            riskRuleExecuteDto.appendRiskHitIndex(getPriority());
            riskRuleExecuteDto.appendRiskHitMessage("命中同一IP兑换频次限制风控");
            riskRuleExecuteDto.increaseRiskHitCount();
        }
    }

    @Priority
    public int getPriority() {
        return 1;
    }


    /**
     * The key has no per-IP part: all IPs share it and differ only by hash field.
     */
    private String getIpExcRedisKey(){
        return RedisKeyFactory.RISK006.toString()+ DateUtil.getCurDateStrWtLine();
    }
}
