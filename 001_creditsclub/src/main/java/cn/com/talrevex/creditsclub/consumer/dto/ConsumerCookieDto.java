/*
 * Plain bean that is written as JSON into the wdata4 cookie and read back from it; cid and
 * partnerUserId name the user, and time holds the login moment.
 */
package cn.com.talrevex.creditsclub.consumer.dto;

/**
 * Content of the wdata4 cookie, as JSON.
 */
public class ConsumerCookieDto {

    private Long cid;

    private String partnerUserId;

    /**
     * 登录时间, ms
     */
    private long time;

    private boolean cuser;

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getPartnerUserId() {
        return partnerUserId;
    }

    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isCuser() {
        return cuser;
    }

    public void setCuser(boolean cuser) {
        this.cuser = cuser;
    }
}
