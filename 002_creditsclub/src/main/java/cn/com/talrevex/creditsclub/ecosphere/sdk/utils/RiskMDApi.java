package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

import cn.com.talrevex.creditsclub.ecosphere.sdk.Api;
import cn.com.talrevex.creditsclub.ecosphere.sdk.riskmddata.RiskRuleEngineResult;

/**
 * 风控相关API
 */
public interface RiskMDApi extends Api {

    /**
     * 执行风控规则
     * @param consumerId
     * @param activityId
     * @param source
     * @param ipHash
     * @param deviceIdHash
     * @return
     */
    RiskRuleEngineResult riskMDexecute(Long consumerId, String activityId, Integer source, String ipHash, String deviceIdHash);

    /**
     * Blacklist lookups go through this accessor; findByPartnerUserId returns a boxed Boolean, so
     * a null result would throw on unboxing.
     */
    BlackListServiceApi getBlackListServiceApi();

}
