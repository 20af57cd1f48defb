/*
 * Declares a blocklist lookup and a rule-engine risk evaluation; the meaning of each boolean is
 * set by the implementation.
 */
package cn.com.talrevex.creditsclub.risk.service;

import cn.com.talrevex.creditsclub.risk.dto.CheckBlockListDto;
import cn.com.talrevex.creditsclub.risk.dto.RiskRuleExecuteDto;

/**
 * 风控服务类
 */
public interface RiskRuleEngineService {

    boolean checkBlockList(CheckBlockListDto checkBlockListDto);

    boolean doRisk(RiskRuleExecuteDto riskRuleExecuteDto);

}
