/*
 * Flat row object for an order listing with six mutable fields whose accessors store and return
 * values unchanged.
 */
package cn.com.talrevex.creditsclub.manager.vo.order;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * 异常订单列表项
 */
public class AbnormalOrdersVo {

    private Long id;

    private String developerNo;

    private String partnerUserId;

    private String itemName;

    /**
     * Jackson writes and reads gmtCreate with this pattern in GMT+8 rather than the server zone.
     * For example, an instant at 16:30 UTC is written as 00:30 on the following calendar day.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date gmtCreate;

    /** 来源 */
    private String source;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeveloperNo() {
        return developerNo;
    }

    public void setDeveloperNo(String developerNo) {
        this.developerNo = developerNo;
    }

    public String getPartnerUserId() {
        return partnerUserId;
    }

    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
