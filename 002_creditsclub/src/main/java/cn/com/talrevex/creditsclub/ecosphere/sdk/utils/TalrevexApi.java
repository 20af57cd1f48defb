/*
 * Entry point that hands out the risk, consumer, signing and project-custom sub-APIs through
 * getters.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

import cn.com.talrevex.creditsclub.ecosphere.sdk.Api;

/**
 * 主体API定义
 */
public interface TalrevexApi extends Api {

    RiskMDApi getRiskMDApi();

    ConsumerApi getConsumerApi();

    SignApi getSignApi();

    DcustomApi getDcustomApi();
}
