package cn.com.talrevex.creditsclub.utils;

import cn.com.talrevex.creditsclub.Api;
import cn.com.talrevex.creditsclub.data.SMSValidateRequestData;
import cn.com.talrevex.creditsclub.data.SMSValidateResponseData;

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
