/*
 * Flat row for a general order listing that holds identity, item type and name, status, source and
 * creation time. Accessors store and return values unchanged.
 */
package cn.com.talrevex.creditsclub.manager.vo.order;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * 订单列表项
 */
public class OrdersVo {

    private Long id;

    private String partnerUserId;

    private String itemType;

    private String itemName;

    /**
     * Status is free text here, and nothing in this class checks it against any fixed set of
     * values.
     */
    private String status;

    /** 来源 */
    private String source;

    /**
     * Jackson writes and reads gmtCreate with the pattern yyyy-MM-dd HH:mm:ss in GMT+8, so an
     * instant at 20:15 UTC shows as 04:15 on the next day.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date gmtCreate;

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

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
