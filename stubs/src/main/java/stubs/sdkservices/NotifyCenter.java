/*
 * Stand-in for the maker's notification service (mail and SMS gateway), which can't be had here.
 * Nothing is delivered: every mail and SMS it is given is kept in memory, in the order given, and
 * each SMS gets a receipt number.
 */
package stubs.sdkservices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class NotifyCenter {

    private final List<Object> mails = Collections.synchronizedList(new ArrayList<>());

    private final List<Sms> sms = Collections.synchronizedList(new ArrayList<>());

    public void sendMail(Object mail) {
        mails.add(mail);
    }

    public Sms sendSms(String mobile, String message) {
        synchronized (sms) {
            Sms s = new Sms(sms.size() + 1L, mobile, message, new Date());
            sms.add(s);
            return s;
        }
    }

    public List<Object> mails() {
        return new ArrayList<>(mails);
    }

    public List<Sms> sms() {
        return new ArrayList<>(sms);
    }

    /** One SMS as it was given; receiptNo numbers them from 1. */
    public static class Sms {

        private final long receiptNo;
        private final String mobile;
        private final String message;
        private final Date sendTime;

        Sms(long receiptNo, String mobile, String message, Date sendTime) {
            this.receiptNo = receiptNo;
            this.mobile = mobile;
            this.message = message;
            this.sendTime = sendTime;
        }

        public long getReceiptNo() {
            return receiptNo;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMessage() {
            return message;
        }

        public Date getSendTime() {
            return sendTime;
        }
    }
}
