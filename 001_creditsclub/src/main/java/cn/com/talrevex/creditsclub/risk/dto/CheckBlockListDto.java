/*
 * Carries a partner user id and an IP address together as input to a block-list check; either one
 * may be null.
 */
package cn.com.talrevex.creditsclub.risk.dto;

/**
 * 黑名单校验入参
 */
public class CheckBlockListDto {

    private String partnerUserId;

    private String ip;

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
