/*
 * Checks captchas. No service is injected, and isCaptchaPass ignores cid and type, returning a new
 * ValidateData on each call.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.talrevex;

import cn.com.talrevex.creditsclub.sdk.data.ValidateData;
import cn.com.talrevex.creditsclub.sdk.data.ValidateTypeEnum;
import cn.com.talrevex.creditsclub.sdk.utils.ValidateApi;

import org.springframework.stereotype.Service;

/**
 * captcha校验：校验服务属于外部平台，这里没有；结果类型不带任何字段
 */
@Service
public class ValidateApiImpl implements ValidateApi {

    @Override
    public ValidateData isCaptchaPass(String cid, ValidateTypeEnum type) {
        return new ValidateData();
    }
}
