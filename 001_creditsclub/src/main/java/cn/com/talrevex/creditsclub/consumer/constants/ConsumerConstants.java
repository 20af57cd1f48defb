/*
 * Shared string keys for nickname and avatar data and for the transfer, not-logged-in flag and
 * dcustom request parameters and cookies.
 */
package cn.com.talrevex.creditsclub.consumer.constants;

public class ConsumerConstants {

    public static final String NICKNAME = "nickname";
    public static final String AVATAR   = "avatar";

    public static final String TRANSFER     = "transfer";
    public static final String IS_NOTLOGIN_USER = "isNotLoginUser";
    public static final String DCUSTOM      = "dcustom";

}
