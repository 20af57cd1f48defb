/*
 * Reads credits as a Long for the given ConsumerCreditsLogParamData query.
 */
package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.sdk.data.ConsumerCreditsLogParamData;

public interface ConsumerCreditApi {

    Long getCredits(ConsumerCreditsLogParamData param);

}
