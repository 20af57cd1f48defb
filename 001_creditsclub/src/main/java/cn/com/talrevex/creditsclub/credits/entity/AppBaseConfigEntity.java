/*
 * Holds an app's single configuration row: appKey, an encrypted appSecret, the developer endpoints
 * for adding and subtracting credits, notifications and virtual recharge, and the blacklist
 * switch. SignApiImpl.doSign reads this entity through AppBaseConfigDao and decrypts appSecret
 * before signing. Every field is a nullable wrapper or String with a plain getter and setter.
 */
package cn.com.talrevex.creditsclub.credits.entity;

/**
 * 应用基础配置（单行）；appSecret 为 Blowfish(明文, consumer.conf.secret-key) 密文
 */
public class AppBaseConfigEntity {

    /**
     * Looked up by SignApiImpl through AppBaseConfigDao.findById.
     */
    private Long id;

    private String appKey;

    /**
     * Read directly, this is ciphertext. SignApiImpl decrypts it with ConsumerConfig's secret key
     * and puts the result into the map only while signing.
     */
    private String appSecret;

    /**
     * 活动方加分接口url
     */
    private String addCreditsUrl;

    /**
     * 活动方减分接口url
     */
    private String subCreditsUrl;

    /**
     * 活动方通知接口url
     */
    private String notifyUrl;

    /**
     * 虚拟商品充值url
     */
    private String virtualChargeUrl;

    /**
     * 黑名单开关，0 关闭
     */
    private Integer blockLimit;

    /**
     * Leaves every field null. A null blockLimit differs from the documented 0.
     */
    public AppBaseConfigEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getAddCreditsUrl() {
        return addCreditsUrl;
    }

    public void setAddCreditsUrl(String addCreditsUrl) {
        this.addCreditsUrl = addCreditsUrl;
    }

    public String getSubCreditsUrl() {
        return subCreditsUrl;
    }

    public void setSubCreditsUrl(String subCreditsUrl) {
        this.subCreditsUrl = subCreditsUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getVirtualChargeUrl() {
        return virtualChargeUrl;
    }

    public void setVirtualChargeUrl(String virtualChargeUrl) {
        this.virtualChargeUrl = virtualChargeUrl;
    }

    public Integer getBlockLimit() {
        return blockLimit;
    }

    public void setBlockLimit(Integer blockLimit) {
        this.blockLimit = blockLimit;
    }
}
