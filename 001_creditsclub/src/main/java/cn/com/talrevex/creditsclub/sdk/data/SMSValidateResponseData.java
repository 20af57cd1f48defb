package cn.com.talrevex.creditsclub.sdk.data;

/**
 * 短信验证码结果
 */
public class SMSValidateResponseData {
}
