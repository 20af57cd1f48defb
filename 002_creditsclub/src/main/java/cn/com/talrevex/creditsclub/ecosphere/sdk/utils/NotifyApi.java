/*
 * Declares the notification operations an Api implementation must provide: sending a mail message,
 * sending one SMS that yields a receipt, and sending one text to several numbers.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

import cn.com.talrevex.creditsclub.ecosphere.sdk.Api;
import cn.com.talrevex.creditsclub.ecosphere.sdk.SmsSendReceipt;

import java.util.List;

public interface NotifyApi extends Api {

    /**
     * 发送邮件
     *
     * @param mailMessage
     */
    void sendMail(MailMessage mailMessage);

    /**
     * 发送短信
     *
     * @param mobile
     * @param content
     */
    SmsSendReceipt sendSms(String mobile, String content);

    /**
     * Sends the same content to a list of mobiles and returns the receipts as a list.
     */
    List<SmsSendReceipt> batchSendSms(List<String> mobiles, String content);
}
