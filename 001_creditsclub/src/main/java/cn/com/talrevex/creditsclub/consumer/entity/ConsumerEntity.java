/*
 * Plain bean for one user of the credits site; its only logic is isNotLoginUser, which sets apart
 * users created without a developer login by the prefix on their partner user id.
 */
package cn.com.talrevex.creditsclub.consumer.entity;

/**
 * 用户. Not final: RequestCookieLocal wraps it in a class proxy.
 */
public class ConsumerEntity {

    /**
     * Prefix of the partner user id made for a user that is not logged in at the developer.
     */
    private static final String NOT_LOGIN_PREFIX = "gen_new_";

    private Long id;

    /**
     * 开发者用户id
     */
    private String partnerUserId;

    /**
     * Boxed, so an unset balance is null and has to be checked before unboxing.
     */
    private Long credits;

    private String phone;

    private Integer vipLevel;

    private String nickname;

    private String avatar;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPartnerUserId() {
        return partnerUserId;
    }

    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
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

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 是否免登用户
     */
    public boolean isNotLoginUser() {
        // A null partner user id does not count as a not-logged-in user, and the match is
        // case-sensitive: "gen_new_1" returns true, while "GEN_NEW_1" returns false.
        return partnerUserId != null && partnerUserId.startsWith(NOT_LOGIN_PREFIX);
    }
}
