package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.sdk.Api;
import cn.com.talrevex.creditsclub.sdk.data.ValidateData;
import cn.com.talrevex.creditsclub.sdk.data.ValidateTypeEnum;

/**
 * Obtained through TalrevexApi.getValidateApi. The check returns ValidateData, not a boolean.
 */
public interface ValidateApi extends Api {

    /**
     * 判断captcha是否通过
     * @param cid cid
     * @param type captcha类型
     * @return
     */
    public ValidateData isCaptchaPass(String cid, ValidateTypeEnum type);

}
