/*
 * Flags a request when the value that redisUtil.hincrOnceExpire returns for its IP reaches
 * RiskRuleConfig.getIpCount(). check adds 1 to the hash field for the MD5 of the IP, under one key
 * prefixed by RedisKeyFactory.RISK001, and stores the result in count. Easy Rules runs doRisk only
 * after a true check on the same prototype instance; doRisk compares the stored value and records
 * a hit on the fact.
 */
package cn.com.talrevex.creditsclub.risk.rules;

import cn.com.talrevex.creditsclub.comm.constants.RedisKeyFactory;
import cn.com.talrevex.creditsclub.comm.util.DateUtil;
import cn.com.talrevex.creditsclub.comm.util.MD5;
import cn.com.talrevex.creditsclub.comm.util.RedisUtil;
import cn.com.talrevex.creditsclub.risk.config.RiskRuleConfig;
import cn.com.talrevex.creditsclub.risk.dto.RiskRuleExecuteDto;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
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
public class IpFrequencyRule {
    private static final Logger logger = LoggerFactory.getLogger(IpFrequencyRule.class);

    private double count;
    @Resource
    private RiskRuleConfig ruleConfig;
    @Resource
    private RedisUtil redisUtil;
    @Condition
    public boolean check(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // This file uses the commons-lang StringUtils rather than lang3. Its isNotBlank treats
        // null, empty and whitespace-only IPs alike, and all of them skip the increment.
        if (null != riskRuleExecuteDto && StringUtils.isNotBlank(riskRuleExecuteDto.getIp())) {
            double count =redisUtil.hincrOnceExpire(getIpCountRedisKey(), MD5.md5(riskRuleExecuteDto.getIp()), 1,
                    DateUtil.getCurrToEndDaySecondsAndRandom4Expire().intValue());
            this.count=count;
            return true;
        }
        return false;
    }

    @Action
    public void doRisk(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // The test is inclusive: 3.0 against a limit of 3 is a hit, while 2.0 is not.
        if (count >= ruleConfig.getIpCount()) {
            logger.warn("用户 {} 命中风控 {}", riskRuleExecuteDto.getConsumerId(), "IpCount");
            riskRuleExecuteDto.appendRiskHitIndex(getPriority());
            riskRuleExecuteDto.appendRiskHitMessage("命中IP数量限制风控");
            riskRuleExecuteDto.increaseRiskHitCount();
        }
    }

    @Priority
    public int getPriority() {
        return 1;
    }

    private String getIpCountRedisKey() {
        // Every IP shares this key; the hash field set in check keeps them apart.
        return RedisKeyFactory.RISK001.toString() + DateUtil.getCurDateStrWtLine();
    }
}
