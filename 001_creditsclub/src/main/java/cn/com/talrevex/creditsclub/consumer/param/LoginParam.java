/*
 * Carries the parameters of an auto-login request in boxed or String fields, so any parameter the
 * request leaves out stays null rather than taking a default such as 0.
 */
package cn.com.talrevex.creditsclub.consumer.param;

/**
 * 免登录请求参数
 */
public class LoginParam {

    private String appKey;

    private String uid;

    /**
     * 毫秒时间戳
     */
    private Long timestamp;

    private String sign;

    /**
     * A missing credits value stays null, which is distinct from a balance of 0.
     */
    private Long credits;

    private String phone;

    /**
     * Arrives as text rather than a number, so it has to be parsed before it can go into an
     * Integer field such as ConsumerEntity.vipLevel.
     */
    private String vip;

    private String alipay;

    private String realname;

    private String qq;

    private String redirect;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Long getCredits() {
        return credits;
    }

    public void setCredits(Long credits) {
        this.credits = credits;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }
}
