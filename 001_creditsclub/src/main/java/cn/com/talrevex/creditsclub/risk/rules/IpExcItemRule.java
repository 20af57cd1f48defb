/*
 * Flags a request when the value that redisUtil.hincrOnceExpire returns for its IP and item
 * reaches RiskRuleConfig.getIpExcItemCount(). All IP/item pairs share one Redis key and are told
 * apart by the hash field, which check increments by 1 before storing the result in count. doRisk
 * runs only after check returns true; it reads that field and then records a hit on the fact.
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
public class IpExcItemRule {
    private static final Logger LOGGER = LoggerFactory.getLogger(IpExcItemRule.class);
    /**
     * Holds the double returned by hincrOnceExpire until doRisk compares it with the limit.
     */
    private double count;
    @Resource
    private RiskRuleConfig ruleConfig;
    @Resource
    private RedisUtil redisUtil;

    @Condition
    public boolean check(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // Needs a non-blank IP and a non-null item id; otherwise nothing is incremented and doRisk
        // is skipped.
        if (null != riskRuleExecuteDto && StringUtils.isNotBlank(riskRuleExecuteDto.getIp()) && riskRuleExecuteDto.getItemId() != null) {
            double count = redisUtil.hincrOnceExpire(getIpExcItemRedisKey(),//KEY
                    getIpExcItemRedisHashKey(riskRuleExecuteDto), //HASH KEY
                    1, DateUtil.getCurrToEndDaySecondsAndRandom4Expire().intValue());
            this.count=count;
            return true;
        }
        return false;
    }

    @Action
    public void doRisk(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // The test is inclusive: a returned 2.0 meets a limit of 2.
        if (count >= ruleConfig.getIpExcItemCount()) {
            LOGGER.warn("用户 {} 命中风控 {}", riskRuleExecuteDto.getConsumerId(), "IpExcItem");
            riskRuleExecuteDto.appendRiskHitIndex(getPriority());
            riskRuleExecuteDto.appendRiskHitMessage("命中同一IP兑换同一商品的数量限制风控");
            riskRuleExecuteDto.increaseRiskHitCount();
        }
    }

    @Priority
    public int getPriority() {
        return 1;
    }


    private String getIpExcItemRedisKey(){
        return RedisKeyFactory.RISK003.toString()+ DateUtil.getCurDateStrWtLine();
    }

    /**
     * The field is the MD5 of the IP, then an underscore, then the item id; for item 42 it reads
     * md5(ip) + "_" + 42.
     */
    private String getIpExcItemRedisHashKey(RiskRuleExecuteDto riskRuleExecuteDto){
        return MD5.md5(riskRuleExecuteDto.getIp())+ "_" + riskRuleExecuteDto.getItemId();
    }
}
