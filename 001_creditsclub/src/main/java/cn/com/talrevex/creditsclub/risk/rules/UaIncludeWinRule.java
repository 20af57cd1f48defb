/*
 * Flags requests whose user agent contains "windows" in any letter case. check only stores a
 * non-blank UA in the content field and returns true. doRisk, which runs after it, lowercases that
 * stored value and tests it, so the field carries state between the two calls.
 */
package cn.com.talrevex.creditsclub.risk.rules;

import cn.com.talrevex.creditsclub.risk.dto.RiskRuleExecuteDto;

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
 * 规则：UA中包含 “windows” 字段
 * 只要包含此字段即命中风控
 */
@Rule
@Component
@Scope(value = "prototype")
public class UaIncludeWinRule {

    private static final Logger LOGGER = LoggerFactory.getLogger(UaIncludeWinRule.class);

    private String content;

    @Condition
    public boolean check(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // A missing or blank UA skips doRisk, which would otherwise call toLowerCase on null.
        if (riskRuleExecuteDto == null || StringUtils.isBlank(riskRuleExecuteDto.getUa())) {
            return false;
        }
        this.content = riskRuleExecuteDto.getUa();
        return true;
    }

    @Action
    public void doRisk(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // "Windows NT 10.0" lowercases to "windows nt 10.0" and matches.
        if (content.toLowerCase().contains("windows")) {
            LOGGER.warn("用户 {} 命中风控 {}", riskRuleExecuteDto.getConsumerId(), "UaIncludeWin");
            riskRuleExecuteDto.appendRiskHitIndex(getPriority());
            riskRuleExecuteDto.appendRiskHitMessage("命中UA中包含“windows”字段风控");
            riskRuleExecuteDto.increaseRiskHitCount();
        }
    }

    @Priority
    public int getPriority() {
        return 1;
    }

}
