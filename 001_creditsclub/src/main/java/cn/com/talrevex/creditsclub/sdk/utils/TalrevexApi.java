/*
 * Serves as one entry point that hands out each SDK service interface, such as risk, consumer,
 * signing, red-packet account and SMS validation, through one getter per service.
 */
package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.sdk.Api;

/**
 * Extends Api itself, so it can be passed wherever an Api is expected.
 */
public interface TalrevexApi extends Api {
    RiskMDApi getRiskMDApi();

    ConsumerApi getConsumerApi();

    ValidateApi getValidateApi();

    SignApi getSignApi();

    RedAccCustomApi getRedAccCustomApi();

    ConsumerAccountApi getConsumerAccountApi();

    DcustomApi getDcustomApi();

    ConsumerCreditApi getConsumerCreditApi();

    /**
     * 获取行政区域体系服务api
     *
     * @return
     */
    AdministrativeDivisionApi getAdministrativeDivisionService();

    /**
     * 获取账户体系服务api
     *
     * @return
     */
    AccountApi getAccountApi();

    SMSValidateApi getSMSValidateApi();
}
