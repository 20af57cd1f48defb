/*
 * Sends mail and SMS notifications through the injected NotifyCenter, handing each message over
 * unchanged. batchSendSms is a loop over sendSms, so it returns one receipt per mobile, in input
 * order.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.talrevex;

import cn.com.talrevex.creditsclub.sdk.SmsSendReceipt;
import cn.com.talrevex.creditsclub.sdk.utils.MailMessage;
import cn.com.talrevex.creditsclub.sdk.utils.NotifyApi;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import stubs.sdkservices.NotifyCenter;

/**
 * 邮件、短信通知：经通知服务（stubs.sdkservices.NotifyCenter）发送
 */
@Service
public class NotifyApiImpl implements NotifyApi {

    @Autowired
    private NotifyCenter notifyCenter;

    @Override
    public void sendMail(MailMessage message) {
        notifyCenter.sendMail(message);
    }

    @Override
    public SmsSendReceipt sendSms(String mobile, String message) {
        // The receipt is built with its no-argument constructor only after the send returns, so an
        // exception from NotifyCenter reaches the caller and no receipt is made.
        notifyCenter.sendSms(mobile, message);
        return new SmsSendReceipt();
    }

    @Override
    public List<SmsSendReceipt> batchSendSms(List<String> mobiles, String message) {
        List<SmsSendReceipt> receipts = new ArrayList<>();
        // A failure part way through stops the loop and throws. The earlier mobiles have already
        // been sent, yet no list comes back. A mobile listed twice is sent twice.
        for (String mobile : mobiles) {
            receipts.add(sendSms(mobile, message));
        }
        return receipts;
    }
}
