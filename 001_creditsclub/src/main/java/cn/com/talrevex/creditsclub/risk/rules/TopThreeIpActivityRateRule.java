/*
 * Counts each day's requests per activity, and per IP prefix within that activity, in Redis, and
 * flags a request when the prefix's share of the activity's traffic reaches a configured
 * percentage. The prefix is the address up to its last dot. The rules engine calls check, which
 * bumps both counters and stores the whole-number percentage in the rate field, and then calls
 * doRisk, which compares it with the config. Because rate carries state from check to doRisk, the
 * bean is prototype-scoped, so each lookup gets its own field.
 */
package cn.com.talrevex.creditsclub.risk.rules;

import cn.com.talrevex.creditsclub.comm.constants.RedisKeyFactory;
import cn.com.talrevex.creditsclub.comm.util.DateUtil;
import cn.com.talrevex.creditsclub.comm.util.MD5;
import cn.com.talrevex.creditsclub.comm.util.RedisUtil;
import cn.com.talrevex.creditsclub.core.utils.RandomUtils;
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
 * 规则：前三段相同的ip对同一活动的请求次数占比
 * 校验相同ip的所有请求次数占当前活动总请求次数指定比例时触发风控
 * 比例 要大于等于配置值
 */
@Rule
@Component
@Scope(value = "prototype")
public class TopThreeIpActivityRateRule {

    private static final Logger LOGGER = LoggerFactory.getLogger(TopThreeIpActivityRateRule.class);

    @Resource
    private RiskRuleConfig ruleConfig;

    @Resource
    private RedisUtil redisUtil;

    private int rate;

    @Condition
    public boolean check(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // Without an IP or project id nothing is counted, and returning false stops doRisk from
        // running.
        if (riskRuleExecuteDto == null || StringUtils.isBlank(riskRuleExecuteDto.getIp()) || StringUtils.isBlank(riskRuleExecuteDto.getProjectId())) {
            return false;
        }
        // The hash field is the MD5 of the project id, so all IPs share one activity total. The
        // last argument is an expiry of the seconds left in the day plus a random extra.
        double activityRequestCount = redisUtil.hincrOnceExpire(getActivityRequestRedisKey(),
                MD5.md5(riskRuleExecuteDto.getProjectId()), 1.0,
                DateUtil.getCurrToEndDaySeconds().intValue() + RandomUtils.getRandomNumberForExpire().intValue());

        double topThreeIpActivityCount = redisUtil.hincrOnceExpire(getTopThreeIpActivityRedisKey(),
                getTopThreeIpActivityRedisHashKey(riskRuleExecuteDto), 1.0,
                DateUtil.getCurrToEndDaySecondsAndRandom4Expire().intValue());

        // Guards the division against a zero total.
        if( activityRequestCount == 0 || topThreeIpActivityCount == 0 ){
            rate = 0;
        } else{
            // For example, 30 prefix requests out of 200 activity requests gives 30*100/200 = 15.
            // The int cast truncates, so 1 of 3 gives 33.
            rate = (int) ( topThreeIpActivityCount * 100 / activityRequestCount);
        }

        // Always true once counting is done, so the threshold decision happens only in doRisk.
        return true;
    }

    @Action
    public void doRisk(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // At or above the threshold is a hit: a rate of 15 against a configured 15 triggers.
        if (rate >= ruleConfig.getTopThreeIpActivityRate()) {
            LOGGER.warn("用户 {} 命中风控 {}", riskRuleExecuteDto.getConsumerId(), "TopThreeIpActivityRate");
            riskRuleExecuteDto.appendRiskHitIndex(getPriority());
            riskRuleExecuteDto.appendRiskHitMessage("命中前三段相同的IP对同一活动的请求次数占比限制风控");
            riskRuleExecuteDto.increaseRiskHitCount();
        }
    }

    @Priority
    public int getPriority() {
        return 1;
    }

    private String getActivityRequestRedisKey(){
        // The date suffix gives each day a fresh hash, so counts restart daily.
        return RedisKeyFactory.RISK017.toString() + DateUtil.getCurDateStrWtLine();
    }

    private String getTopThreeIpActivityRedisKey(){
        return RedisKeyFactory.RISK010.toString() + DateUtil.getCurDateStrWtLine();
    }

    /**
     * 不可能都有前三段
     */
    private String getTopThreeIpActivityRedisHashKey(RiskRuleExecuteDto riskRuleExecuteDto){
        String ipPre3;
        try{
            ipPre3 = riskRuleExecuteDto.getIp().substring(0, riskRuleExecuteDto.getIp().lastIndexOf("."));
        } catch ( Exception e ){
            ipPre3 = riskRuleExecuteDto.getIp();
        }
        // Joining with the project id keeps one counter per prefix per activity.
        return MD5.md5( ipPre3 ) + "_" + riskRuleExecuteDto.getProjectId();
    }

}
