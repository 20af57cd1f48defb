/*
 * Declares a captcha check that takes a validation id and a ValidateTypeEnum and returns the
 * outcome as ValidateData. It extends Api, as SMSValidateApi does.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

import cn.com.talrevex.creditsclub.ecosphere.sdk.Api;
import cn.com.talrevex.creditsclub.ecosphere.sdk.data.ValidateData;
import cn.com.talrevex.creditsclub.ecosphere.sdk.data.ValidateTypeEnum;

public interface ValidateApi extends Api {

    ValidateData isCaptchaPass(String validateId, ValidateTypeEnum validateTypeEnum);

}
