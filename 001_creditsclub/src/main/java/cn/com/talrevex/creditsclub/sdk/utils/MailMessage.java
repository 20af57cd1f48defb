package cn.com.talrevex.creditsclub.sdk.utils;

/**
 * 邮件内容
 */
public class MailMessage {
}
