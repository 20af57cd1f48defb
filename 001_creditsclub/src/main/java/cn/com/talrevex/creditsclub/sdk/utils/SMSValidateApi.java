package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.sdk.Api;
import cn.com.talrevex.creditsclub.sdk.data.SMSValidateRequestData;
import cn.com.talrevex.creditsclub.sdk.data.SMSValidateResponseData;

/**
 * Obtained through TalrevexApi.getSMSValidateApi. The check returns a plain boolean with no failure
 * reason.
 */
public interface SMSValidateApi extends Api {

    /**
     * 发送验证码短信
     */
    SMSValidateResponseData sendValidateCode(SMSValidateRequestData requestData);

    /**
     * 校验验证码
     */
    boolean checkValidateCode(String phone, String code, String partnerId);

}
