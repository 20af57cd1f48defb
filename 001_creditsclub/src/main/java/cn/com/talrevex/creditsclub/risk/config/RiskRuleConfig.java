/*
 * Holds the risk-rule thresholds that Spring Boot binds from properties under the prefix
 * risk.rule, e.g. risk.rule.ip-count into ipCount through relaxed binding. Binding goes through
 * the public setters, so every field needs its getter and setter pair. All values are Integer. Any
 * property left unset stays null, except hitCount, which starts at 1.
 */
package cn.com.talrevex.creditsclub.risk.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "risk.rule")
public class RiskRuleConfig {
    /**
     * IP抽奖次数
     */
    private Integer ipCount;

    /**
     * 命中次数
     */
    private Integer hitCount = 1;

    /**
     * 消费者被拒数
     */
    private Integer cidExcCount;

    /**
     * deviceId拒绝数
     */
    private Integer deviceIdExcCount;

    /**
     * ip拒绝数
     */
    private Integer ipExcCount;

    /**
     * deviceId活动参与数
     */
    private  Integer deviceIdActivityCount;

    /**
     * deviceId抽中商品数量（某一档）
     */
    private Integer deviceIdExcItemCount;

    /**
     * ip抽中商品数量（某一档）
     */
    private Integer ipExcItemCount;

    /**
     * cid抽中商品数量（某一档）
     */
    private Integer cidExcItemCount;

    /**
     * 猜反标
     */
    private Integer ipWithUaCount;
    /**
     * These paired counts have no doc comments; each name joins two identifiers, such as device id
     * with consumer id. Like the fields above, each is null unless configured.
     */
    private Integer deviceIdWithCidCount;
    private Integer deviceIdWithIpCount;
    private Integer cidWithUaCount;
    private Integer cidWithIpCount;
    private Integer ipWithDeviceIdCount;
    /**
     * An existing comment on its getter describes this value as a whole percent rather than a
     * count.
     */
    private Integer topThreeIpActivityRate;


    /**
     * Returns null when risk.rule.ip-count is absent, since no default is set.
     */
    public Integer getIpCount() {
        return ipCount;
    }

    public void setIpCount(Integer ipCount) {
        this.ipCount = ipCount;
    }

    /**
     * Returns 1 unless the property overrides it; hitCount is the only field with an initial
     * value.
     */
    public Integer getHitCount() {
        return hitCount;
    }

    public void setHitCount(Integer hitCount) {
        this.hitCount = hitCount;
    }

    /**
     * The consumer-id rejection threshold, null when unset.
     */
    public Integer getCidExcCount() {
        return cidExcCount;
    }

    public void setCidExcCount(Integer cidExcCount) {
        this.cidExcCount = cidExcCount;
    }

    public Integer getDeviceIdExcCount() {
        return deviceIdExcCount;
    }

    public void setDeviceIdExcCount(Integer deviceIdExcCount) {
        this.deviceIdExcCount = deviceIdExcCount;
    }

    public Integer getIpExcCount() {
        return ipExcCount;
    }

    public void setIpExcCount(Integer ipExcCount) {
        this.ipExcCount = ipExcCount;
    }

    public Integer getDeviceIdActivityCount() {
        return deviceIdActivityCount;
    }

    public void setDeviceIdActivityCount(Integer deviceIdActivityCount) {
        this.deviceIdActivityCount = deviceIdActivityCount;
    }


    /**
     * The per-prize-level thresholds for device id, ip and consumer id are three separate
     * properties.
     */
    public Integer getDeviceIdExcItemCount() {
        return deviceIdExcItemCount;
    }

    public void setDeviceIdExcItemCount(Integer deviceIdExcItemCount) {
        this.deviceIdExcItemCount = deviceIdExcItemCount;
    }

    public Integer getIpExcItemCount() {
        return ipExcItemCount;
    }

    public void setIpExcItemCount(Integer ipExcItemCount) {
        this.ipExcItemCount = ipExcItemCount;
    }

    public Integer getCidExcItemCount() {
        return cidExcItemCount;
    }

    public void setCidExcItemCount(Integer cidExcItemCount) {
        this.cidExcItemCount = cidExcItemCount;
    }

    /**
     * ipWithUaCount carries the field comment 猜反标; like the five counts that follow it, it has no
     * default.
     */
    public Integer getIpWithUaCount() {
        return ipWithUaCount;
    }

    public void setIpWithUaCount(Integer ipWithUaCount) {
        this.ipWithUaCount = ipWithUaCount;
    }

    public Integer getDeviceIdWithCidCount() {
        return deviceIdWithCidCount;
    }

    public void setDeviceIdWithCidCount(Integer deviceIdWithCidCount) {
        this.deviceIdWithCidCount = deviceIdWithCidCount;
    }

    public Integer getDeviceIdWithIpCount() {
        return deviceIdWithIpCount;
    }

    public void setDeviceIdWithIpCount(Integer deviceIdWithIpCount) {
        this.deviceIdWithIpCount = deviceIdWithIpCount;
    }

    public Integer getCidWithUaCount() {
        return cidWithUaCount;
    }

    public void setCidWithUaCount(Integer cidWithUaCount) {
        this.cidWithUaCount = cidWithUaCount;
    }

    public Integer getCidWithIpCount() {
        return cidWithIpCount;
    }

    public void setCidWithIpCount(Integer cidWithIpCount) {
        this.cidWithIpCount = cidWithIpCount;
    }

    public Integer getIpWithDeviceIdCount() {
        return ipWithDeviceIdCount;
    }

    public void setIpWithDeviceIdCount(Integer ipWithDeviceIdCount) {
        this.ipWithDeviceIdCount = ipWithDeviceIdCount;
    }

    /**
     * The share in whole percent (0-100), held as an Integer and bound the same way as the counts.
     */
    public Integer getTopThreeIpActivityRate() {
        return topThreeIpActivityRate;
    }

    /**
     * The value is stored as given; this class does no 0 to 100 range check.
     */
    public void setTopThreeIpActivityRate(Integer topThreeIpActivityRate) {
        this.topThreeIpActivityRate = topThreeIpActivityRate;
    }
}
