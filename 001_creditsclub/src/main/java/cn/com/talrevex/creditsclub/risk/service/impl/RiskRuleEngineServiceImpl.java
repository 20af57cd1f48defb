/*
 * Implements two checks. checkBlockList looks up one identifier in the blocklist table, gated by
 * an app-wide switch. doRisk builds a fresh rules engine and rule set on every call and registers
 * the IpFrequencyRule bean from the Spring context. It then fires them against the DTO and turns
 * the accumulated hit count into pass or fail. A true result from doRisk means the request passes.
 */
package cn.com.talrevex.creditsclub.risk.service.impl;

import cn.com.talrevex.creditsclub.credits.dao.AppBaseConfigDao;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;
import cn.com.talrevex.creditsclub.risk.config.RiskRuleConfig;
import cn.com.talrevex.creditsclub.risk.dao.RiskBlockListDao;
import cn.com.talrevex.creditsclub.risk.dto.CheckBlockListDto;
import cn.com.talrevex.creditsclub.risk.dto.RiskRuleExecuteDto;
import cn.com.talrevex.creditsclub.risk.entity.RiskBlockListEntity;
import cn.com.talrevex.creditsclub.risk.enums.RiskBlockTypeEnum;
import cn.com.talrevex.creditsclub.risk.rules.IpFrequencyRule;
import cn.com.talrevex.creditsclub.risk.service.RiskRuleEngineService;
import cn.com.talrevex.creditsclub.sdk.utils.SpringContextUtil;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.jeasy.rules.api.Facts;
import org.jeasy.rules.api.Rules;
import org.jeasy.rules.api.RulesEngine;
import org.jeasy.rules.core.DefaultRulesEngine;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RiskRuleEngineServiceImpl implements RiskRuleEngineService {

    @Resource
    private RiskRuleConfig riskRuleConfig;
    @Autowired
    private RiskBlockListDao riskBlockListDao;
    @Autowired
    private AppBaseConfigDao appConfigDao;

    @Override
    public boolean checkBlockList(CheckBlockListDto checkBlockListDto){
        AppBaseConfigEntity appBaseConfigEntity = appConfigDao.getOne();
        // A block limit of 0 turns the blocklist off entirely, so the method reports not blocked.
        if (appBaseConfigEntity.getBlockLimit() == 0) {
            return false;
        }
        Integer blockType;
        String blockValue;
        // The partner user id wins when present, and the IP is used only when it is blank. With
        // neither present, the method returns false.
        if (StringUtils.isNotBlank(checkBlockListDto.getPartnerUserId())) {
            blockType = RiskBlockTypeEnum.PARTNER_USER_ID.getType();
            blockValue = checkBlockListDto.getPartnerUserId();
        } else if (StringUtils.isNotBlank(checkBlockListDto.getIp())) {
            blockType = RiskBlockTypeEnum.IP.getType();
            blockValue = checkBlockListDto.getIp();
        } else {
            return false;
        }
        RiskBlockListEntity entity = riskBlockListDao.getByType(blockType, blockValue);
        // True means a matching row exists, so the caller is blocked.
        return entity != null;
    }

    @Override
    public boolean doRisk(RiskRuleExecuteDto riskRuleExecuteDto){
        // 构建规则引擎
        RulesEngine riskRuleEngine = new DefaultRulesEngine();

        // 使用手动注册规则的方式
        Rules rules = new Rules();
        // 同一ip请求频率超出风控顶
        rules.register(SpringContextUtil.getBean(IpFrequencyRule.class));

        // 规则引擎的输入参数, fact: 事实, 实际情况. 规则引擎通过对这个 事实(Fact) 来匹配是否符合对应的规则.
        Facts facts = new Facts();
        // The fact name must equal the @Fact name the rules declare, or their conditions won't
        // receive the DTO.
        facts.put("riskRuleExecuteDto", riskRuleExecuteDto);

        // The rules record their hits by mutating this same DTO, which the next line reads.
        riskRuleEngine.fire(rules, facts);

        // With a configured hit count of 2, one hit gives 1 >= 2, which is false, so the method
        // returns true (pass). Two hits return false.
        return riskRuleExecuteDto.getRiskHitCount() >= riskRuleConfig.getHitCount() ? false : true;
    }

}
