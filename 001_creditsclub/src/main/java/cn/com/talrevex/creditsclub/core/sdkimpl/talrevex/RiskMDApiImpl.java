/*
 * Runs risk checks for activity code. log only writes to this class's logger. riskMDexecute fills
 * a RiskRuleExecuteDto from its arguments and the current request context, passes it to
 * RiskRuleEngineService.doRisk, and turns the boolean it returns into a RiskRuleEngineResult that
 * carries the dto's hit message. getBlackListServiceApi hands back the injected blacklist bean.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.talrevex;

import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.risk.dto.RiskRuleExecuteDto;
import cn.com.talrevex.creditsclub.risk.service.RiskRuleEngineService;
import cn.com.talrevex.creditsclub.sdk.riskmddata.RiskDecisionEnum;
import cn.com.talrevex.creditsclub.sdk.riskmddata.RiskPunishWayEnum;
import cn.com.talrevex.creditsclub.sdk.riskmddata.RiskRuleEngineResult;
import cn.com.talrevex.creditsclub.sdk.utils.BlackListServiceApi;
import cn.com.talrevex.creditsclub.sdk.utils.RiskMDApi;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 风控：活动代码经 TalrevexApi.getRiskMDApi 调用，走平台的风控规则引擎与黑名单
 */
@Service("riskMDApi")
public class RiskMDApiImpl implements RiskMDApi {

    private static final Logger LOG = LoggerFactory.getLogger(RiskMDApiImpl.class);

    @Autowired
    private RiskRuleEngineService riskRuleEngineService;

    @Autowired
    private BlackListServiceApi blackListServiceApi;

    @Override
    public void log(Long userId, String type, String content, String os) {
        // Logs only; nothing from this call reaches the rule engine.
        LOG.info("风控数据 userId={}, type={}, content={}, os={}", userId, type, content, os);
    }

    @Override
    public RiskRuleEngineResult riskMDexecute(Long userId, String type, String content, String os) {
        RiskRuleExecuteDto dto = new RiskRuleExecuteDto();
        dto.setConsumerId(userId);
        dto.setOs(os);
        // The check time is set here, at the moment of the call, not supplied by the caller.
        dto.setDate(new Date());
        // Project, ip and ua come from the activity request being served, when there is one.
        ProjectRequestContext context = RequestLocal.getRequestContext();
        // With no request being served, context is null. Project, ip and ua then stay unset on the
        // dto, and the engine runs without them.
        if (context != null) {
            dto.setProjectId(context.getProjectId());
            dto.setIp(context.getIp());
            dto.setUa(context.getUA());
        }
        // type and content are not put on the dto. They show up only in the log line that follows.
        boolean accept = riskRuleEngineService.doRisk(dto);
        LOG.info("风控检测 userId={}, type={}, content={}, accept={}", userId, type, content, accept);
        RiskRuleEngineResult result = new RiskRuleEngineResult();
        // true maps to ACCEPT and false to REJECT. The punish way is INTERRUPT_AND_POINT_OUT for
        // both outcomes.
        result.setDecision(accept ? RiskDecisionEnum.ACCEPT : RiskDecisionEnum.REJECT);
        result.setPunish(RiskPunishWayEnum.INTERRUPT_AND_POINT_OUT);
        // The copy text is read from the dto after doRisk returns, so it holds whatever doRisk
        // left there.
        result.setCopy(dto.getRiskHitMessage());
        return result;
    }

    @Override
    public BlackListServiceApi getBlackListServiceApi() {
        return blackListServiceApi;
    }
}
