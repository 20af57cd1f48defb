/*
 * Has no injected services, and neither method reads its arguments. Each call gives the same kind
 * of result.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.talrevex;

import cn.com.talrevex.creditsclub.sdk.data.SMSValidateRequestData;
import cn.com.talrevex.creditsclub.sdk.data.SMSValidateResponseData;
import cn.com.talrevex.creditsclub.sdk.utils.SMSValidateApi;

import org.springframework.stereotype.Service;

/**
 * 短信验证码：请求类型不带手机号，因此不会发出验证码，任何验证码都校验不通过
 */
@Service
public class SMSValidateApiImpl implements SMSValidateApi {

    @Override
    public SMSValidateResponseData sendValidateCode(SMSValidateRequestData requestData) {
        return new SMSValidateResponseData();
    }

    @Override
    public boolean checkValidateCode(String phone, String code, String partnerId) {
        // Callers that treat false as a failed check will reject every attempt made through this
        // bean.
        return false;
    }
}
