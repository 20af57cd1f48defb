package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.sdk.Api;
import cn.com.talrevex.creditsclub.sdk.SmsSendReceipt;

import java.util.List;

/**
 * 通知相关api
 */
public interface NotifyApi extends Api {

    /**
     * 发送邮件
     * @param message 邮件内容
     */
    void sendMail(MailMessage message);

    /**
     * 发送短信
     * @param mobile 手机号
     * @param message 短信内容
     * @return
     */
    SmsSendReceipt sendSms(String mobile, String message);

    /**
     * 发送短信
     * @param mobiles 手机号列表
     * @param message 短信内容
     * @return
     */
    List<SmsSendReceipt> batchSendSms(List<String> mobiles, String message);
}
