package cn.com.talrevex.creditsclub.utils;

import cn.com.talrevex.creditsclub.Api;
import cn.com.talrevex.creditsclub.data.ValidateData;
import cn.com.talrevex.creditsclub.data.ValidateTypeEnum;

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
