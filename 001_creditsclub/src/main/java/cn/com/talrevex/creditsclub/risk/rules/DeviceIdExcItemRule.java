/*
 * Easy Rules rule that counts how often one device exchanges one item each day and records a risk
 * hit once that count reaches the configured limit. The condition increments a Redis hash field
 * for the device and item pair. It keeps the result in count and passes whenever the device id is
 * non-blank and an item id is present. The action compares count with RiskRuleConfig and appends
 * the priority, a message and a hit to the shared RiskRuleExecuteDto. The action relies on the
 * condition having run first on the same instance.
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
 * 设备ID兑换物品次数规则
 *
 */
@Rule
@Component
@Scope("prototype")
public class DeviceIdExcItemRule {

    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceIdExcItemRule.class);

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
                || riskRuleExecuteDto.getItemId() == null) {
            return false;
        }
        // The hash key ends in today's date; the field is MD5(deviceId)_itemId and grows by 1 on
        // each check.
        double count = redisUtil.hincrOnceExpire(this.getDeviceIdExcItemRedisKey(),
                getDeviceIdExcItemRedisHashKey(riskRuleExecuteDto), 1, DateUtil.getCurrToEndDaySecondsAndRandom4Expire().intValue());
        this.count = count;
        return true;
    }

    @Action
    public void doRisk(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // The double count is compared with the configured limit, so with a limit of 4 a hit is
        // recorded from a returned 4.0 onward.
        if (this.count >= ruleConfig.getDeviceIdExcItemCount()) {
            LOGGER.warn("用户 {} 命中风控 {}", riskRuleExecuteDto.getConsumerId(), "DeviceIdExcItem");
            // 添加命中风险的规则的索引
            riskRuleExecuteDto.appendRiskHitIndex(getPriority());
            // 添加命中风险的规则的信息
            riskRuleExecuteDto.appendRiskHitMessage("命中同一设备ID兑换同一商品的数量限制风控");
            riskRuleExecuteDto.increaseRiskHitCount();
        }
    }

    /**
     * 规则优先级，也作为命中风险规则的索引
     */
    @Priority
    public int getPriority() {
        // The other rules shown share this value, so Easy Rules falls back to rule names to order
        // them.
        return 1;
    }

    private String getDeviceIdExcItemRedisKey() {
        return RedisKeyFactory.RISK004.toString() + DateUtil.getCurDateStrWtLine();
    }

    private String getDeviceIdExcItemRedisHashKey(RiskRuleExecuteDto riskRuleExecuteDto) {
        return MD5.md5(riskRuleExecuteDto.getDeviceId()) + "_" + riskRuleExecuteDto.getItemId();
    }
}
