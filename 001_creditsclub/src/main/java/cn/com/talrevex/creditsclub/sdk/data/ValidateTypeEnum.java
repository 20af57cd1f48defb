package cn.com.talrevex.creditsclub.sdk.data;

/**
 * captcha类型
 */
public enum ValidateTypeEnum {
}
