package cn.com.talrevex.creditsclub.sdk.data;

/**
 * 短信验证码请求参数
 */
public class SMSValidateRequestData {
}
