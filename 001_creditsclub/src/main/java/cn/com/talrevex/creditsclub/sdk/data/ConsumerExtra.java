/*
 * Mutable holder of a consumer id with a nickname and an avatar string. Accessors store and return
 * values unchanged, and any field may be null.
 */
package cn.com.talrevex.creditsclub.sdk.data;

/**
 * 用户扩展信息（昵称、头像）
 */
public class ConsumerExtra {

    private Long consumerId;

    private String nickname;

    private String avatar;

    public Long getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(Long consumerId) {
        this.consumerId = consumerId;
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
}
