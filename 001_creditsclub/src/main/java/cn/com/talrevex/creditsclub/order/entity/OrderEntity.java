/*
 * Mutable holder for one order record. It covers who placed the order, the activity and item it
 * came from, its status and failure details, an optional coupon id, business references, and the
 * audit, prize-taking, creation and modification times. It performs no checks or conversions:
 * every getter returns the stored reference and every setter replaces it. Fields such as
 * partnerUserId, itemName, itemType, status and gmtCreate share names with the list row classes in
 * the order vo package, which each carry a subset of them.
 */
package cn.com.talrevex.creditsclub.order.entity;

import java.util.Date;

/**
 * 订单，表 t_order
 */
public class OrderEntity {

    /**
     * All numeric ids are boxed Longs, so a fresh instance reads null for each of them until it is
     * set.
     */
    private Long id;

    private Long consumerId;

    private String partnerUserId;

    /** 活动id */
    private String actId;

    private Long itemId;

    private String itemName;

    private String itemType;

    /** see OrderStatusEnum */
    private String status;

    /** see OrderFailTypeEnum */
    private Integer failType;

    /**
     * failType and failReason are independent fields; setting one neither clears nor fills the
     * other.
     */
    private String failReason;

    /**
     * bizId and bizType are plain strings, and no uniqueness or format check happens at this
     * level.
     */
    private String bizId;

    private String bizType;

    /**
     * couponId may stay null, and nothing in this class requires it.
     */
    private Long couponId;

    /** 开发者订单号 */
    private String developerNo;

    /**
     * The Date fields hold the caller's Date object itself, so mutating a Date obtained from a
     * getter also changes the time stored in this entity.
     */
    private Date auditTime;

    private Date takePrizeTime;

    private Date gmtCreate;

    private Date gmtModified;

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

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getFailType() {
        return failType;
    }

    public void setFailType(Integer failType) {
        this.failType = failType;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public String getDeveloperNo() {
        return developerNo;
    }

    public void setDeveloperNo(String developerNo) {
        this.developerNo = developerNo;
    }

    public Date getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(Date auditTime) {
        this.auditTime = auditTime;
    }

    public Date getTakePrizeTime() {
        return takePrizeTime;
    }

    public void setTakePrizeTime(Date takePrizeTime) {
        this.takePrizeTime = takePrizeTime;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }
}
