/*
 * Flat row object for a pending-delivery listing that joins order fields with the recipient's
 * name, phone and a single address string. Every accessor stores or returns the value unchanged.
 */
package cn.com.talrevex.creditsclub.manager.vo.order;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * 待发货订单列表项
 */
public class DeliverOrdersVo {

    private Long id;

    /**
     * Holds both the numeric consumerId and the string partnerUserId, and nothing here keeps the
     * two consistent with each other.
     */
    private Long consumerId;

    private String partnerUserId;

    private String itemName;

    private String status;

    /**
     * Serialized and parsed by Jackson with the yyyy-MM-dd HH:mm:ss pattern in GMT+8, so an
     * instant at 01:00 UTC appears as 09:00.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date gmtCreate;

    /** 完整收货地址 */
    private String address;

    private String userName;

    private String mobile;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(Long consumerId) {
        this.consumerId = consumerId;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The address arrives here as one joined string, unlike OrderDetailVo, which keeps province,
     * city, area, street and detail in separate fields.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
