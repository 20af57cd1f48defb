/*
 * Runs the risk rule engine for one project request and wraps its boolean verdict in a
 * RiskRuleEngineResult. The method copies the user id, activity type, project id, IP and user
 * agent from the context into a fresh RiskRuleExecuteDto. It stamps the current time, derives the
 * OS from the user agent, then calls doRisk.
 */
package cn.com.talrevex.creditsclub.core.riskmd.impl;

import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.riskmd.RiskMdGeneralApi;
import cn.com.talrevex.creditsclub.risk.dto.RiskRuleExecuteDto;
import cn.com.talrevex.creditsclub.risk.service.RiskRuleEngineService;
import cn.com.talrevex.creditsclub.sdk.riskmddata.RiskDecisionEnum;
import cn.com.talrevex.creditsclub.sdk.riskmddata.RiskPunishWayEnum;
import cn.com.talrevex.creditsclub.sdk.riskmddata.RiskRuleEngineResult;
import cn.com.talrevex.wolf.perf.timeprofile.RequestTool;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("riskMdGeneralApi")
public class RiskMDGeneralApiImpl implements RiskMdGeneralApi {

    @Autowired
    private RiskRuleEngineService riskRuleEngineService;

    @Override
    public RiskRuleEngineResult RiskMdInnerLogExecute(ProjectRequestContext projectRequestContext) {
        RiskRuleExecuteDto riskRuleExecuteDto =new RiskRuleExecuteDto();
        riskRuleExecuteDto.setConsumerId(Long.valueOf(projectRequestContext.getUserId()));
        riskRuleExecuteDto.setActivityType(String.valueOf(projectRequestContext.getProject().getActivityType()));
        riskRuleExecuteDto.setProjectId(projectRequestContext.getProjectId());
        riskRuleExecuteDto.setDate(new Date());
        riskRuleExecuteDto.setIp(projectRequestContext.getIp());
        riskRuleExecuteDto.setUa(projectRequestContext.getUA());
        riskRuleExecuteDto.setOs(RequestTool.getOS(projectRequestContext.getUA()));

        // True maps to ACCEPT and false to REJECT; the punishment set below is the same for both
        // outcomes.
        boolean accept =  riskRuleEngineService.doRisk(riskRuleExecuteDto);
        RiskRuleEngineResult result = new RiskRuleEngineResult();
        result.setDecision(accept? RiskDecisionEnum.ACCEPT:RiskDecisionEnum.REJECT);
        //默认配置为阻断且Toast文案
        result.setPunish(RiskPunishWayEnum.INTERRUPT_AND_POINT_OUT);
        // Read only after doRisk returns, so a hit message the engine left on the DTO becomes the
        // result's copy text.
        result.setCopy(riskRuleExecuteDto.getRiskHitMessage());

        return result;
    }
}
