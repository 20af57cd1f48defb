/*
 * Flags a request whose OS string contains "windows" or "mac" in any letter case; it uses no Redis
 * and no config. check copies a non-blank OS into content. Easy Rules runs doRisk only after check
 * returns true, so doRisk can read content on the same prototype-scoped instance.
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

@Rule
@Component
@Scope(value = "prototype")
public class OsIncludeWinMacRule {

    private static final Logger LOGGER = LoggerFactory.getLogger(OsIncludeWinMacRule.class);

    /**
     * Set only by check and read only by doRisk.
     */
    private String content;

    @Condition
    public boolean check(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        if (null != riskRuleExecuteDto && StringUtils.isNotBlank(riskRuleExecuteDto.getOs())) {
            content=riskRuleExecuteDto.getOs();
            return true;
        }
        return false;
    }

    @Action
    public void doRisk(@Fact("riskRuleExecuteDto") RiskRuleExecuteDto riskRuleExecuteDto) {
        // A case-insensitive substring test: "Windows 10" and "MacOS" both match, as does any OS
        // text with "mac" anywhere in it.
        if (content.toLowerCase().contains("windows") || content.toLowerCase().contains("mac")) {
            LOGGER.warn("用户 {} 命中风控 {}", riskRuleExecuteDto.getConsumerId(), "OsIncludeWinMac");
            riskRuleExecuteDto.appendRiskHitIndex(getPriority());
            riskRuleExecuteDto.appendRiskHitMessage("命中OS包含‘windows、mac’关键字风控");
            riskRuleExecuteDto.increaseRiskHitCount();
        }

    }

    @Priority
    public int getPriority() {
        return 1;
    }
}
