/*
 * Stand-in for the maker's notification service (mail and SMS gateway), which can't be had here.
 * Nothing is delivered: every mail and SMS it is given is kept in memory, in the order given.
 */
package stubs.sdkservices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotifyCenter {

    private final List<Object> mails = Collections.synchronizedList(new ArrayList<>());

    private final List<Sms> sms = Collections.synchronizedList(new ArrayList<>());

    public void sendMail(Object mail) {
        mails.add(mail);
    }

    public void sendSms(String mobile, String message) {
        sms.add(new Sms(mobile, message));
    }

    public List<Object> mails() {
        return new ArrayList<>(mails);
    }

    public List<Sms> sms() {
        return new ArrayList<>(sms);
    }

    /** One SMS as it was given. */
    public static class Sms {

        private final String mobile;
        private final String message;

        Sms(String mobile, String message) {
            this.mobile = mobile;
            this.message = message;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMessage() {
            return message;
        }
    }
}
