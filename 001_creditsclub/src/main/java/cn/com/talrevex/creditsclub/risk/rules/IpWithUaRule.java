/*
 * Flags a request when the number that redisUtil.sSetAndTimeOnceExpire returns for its IP, with
 * the user agent as the member, reaches RiskRuleConfig.getIpWithUaCount(). check makes the Redis
 * call and stores the result in count. Easy Rules runs doRisk only after a true check, and doRisk
 * reads that field from the same prototype-scoped instance before appending priority 1, a message
 * and a hit to the fact.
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
public class IpWithUaRule {
    private static final Logger LOGGER = LoggerFactory.getLogger(IpWithUaRule.class);
    private long count;
    @Resource
    private RiskRuleConfig ruleConfig;
    @Resource
    private RedisUtil redisUtil;

    @Condition
    public boolean check(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // Both the IP and the UA must be non-blank, or nothing reaches Redis and doRisk is
        // skipped.
        if (null != riskRuleExecuteDto && StringUtils.isNotBlank(riskRuleExecuteDto.getIp())
                && StringUtils.isNotBlank(riskRuleExecuteDto.getUa())) {

            // Both values go through MD5.md5: the IP goes into the key and the UA is the member.
            long count = redisUtil.sSetAndTimeOnceExpire(
                    getCidExcItemRedisKey(MD5.md5(riskRuleExecuteDto.getIp())),
                    DateUtil.getCurrToEndDaySecondsAndRandom4Expire().intValue(), MD5.md5(riskRuleExecuteDto.getUa()));
            this.count=count;
            return true;
        }
        return false;
    }

    @Action
    public void doRisk(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // The test is inclusive: 6 against a limit of 6 is a hit.
        if (count >= ruleConfig.getIpWithUaCount()) {
            LOGGER.warn("用户 {} 命中风控 {}", riskRuleExecuteDto.getConsumerId(), "IpWithUa");
            riskRuleExecuteDto.appendRiskHitIndex(getPriority());
            riskRuleExecuteDto.appendRiskHitMessage("命中同一IP对应的用户UA数量限制风控");
            riskRuleExecuteDto.increaseRiskHitCount();
        }
    }

    @Priority
    public int getPriority() {
        return 1;
    }

    /**
     * The key is the prefix RedisKeyFactory.RISK011, then the string from
     * DateUtil.getCurDateStrWtLine(), then an underscore and the hashed IP.
     */
    private String getCidExcItemRedisKey(String key) {
        return RedisKeyFactory.RISK011.toString() + DateUtil.getCurDateStrWtLine() + "_" + key;
    }
}
