package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

import cn.com.talrevex.creditsclub.ecosphere.sdk.Api;
import cn.com.talrevex.creditsclub.ecosphere.sdk.data.SMSValidateRequestData;
import cn.com.talrevex.creditsclub.ecosphere.sdk.data.SMSValidateResponseData;

/**
 * 短信验证码相关Api
 */
public interface SMSValidateApi extends Api {

    /**
     * 发送验证码
     *
     * @param smsValidateRequest 请求参数
     * @return 返回 SMSValidateResponseData
     */
    SMSValidateResponseData sendValidateCode(SMSValidateRequestData smsValidateRequest);
    /**
     * 验证
     *
     * @param phone 手机号
     * @param code  验证码
     * @param scene 场景
     * @return 返回 Boolean
     */
    boolean checkValidateCode(String phone, String code, String scene);
}
