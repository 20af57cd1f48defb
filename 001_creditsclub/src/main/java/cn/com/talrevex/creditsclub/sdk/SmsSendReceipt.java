package cn.com.talrevex.creditsclub.sdk;

/**
 * 短信发送回执
 */
public class SmsSendReceipt {
}
