package cn.com.talrevex.creditsclub.sdk.data;

/**
 * captcha校验结果
 */
public class ValidateData {
}
