/*
 * Mutable record of one block-list entry, whose Integer type marks whether partnerUserId or ip is
 * the blocked value; both fields exist on every entry.
 */
package cn.com.talrevex.creditsclub.risk.entity;

/**
 * 风控黑名单，type见RiskBlockTypeEnum
 */
public class RiskBlockListEntity {

    private Long id;

    /**
     * 1 开发者用户id，2 ip
     */
    private Integer type;

    private String partnerUserId;

    private String ip;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    /**
     * type is boxed and unchecked, so any integer or null can be stored.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public String getPartnerUserId() {
        return partnerUserId;
    }

    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
