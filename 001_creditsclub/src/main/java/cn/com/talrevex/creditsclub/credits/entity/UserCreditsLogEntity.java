/*
 * Holds one row of the user credits log, mapped field for field. quantity holds the amount while
 * changeType gives the direction, so the two must be read together. relationId and relationType
 * link the row to the business that caused it, such as a project for an activity. gmtCreate and
 * gmtModified are plain Dates the bean does not fill itself.
 */
package cn.com.talrevex.creditsclub.credits.entity;

import java.util.Date;

/**
 * 用户积分流水，表 t_user_credits_log
 */
public class UserCreditsLogEntity {

    private Long id;

    /**
     * consumerId is the Long user id. partnerUserId is a separate String kept alongside it.
     */
    private Long consumerId;

    private String partnerUserId;

    /**
     * A plain String with no format or uniqueness enforced here.
     */
    private String orderNum;

    /** 变动积分数 */
    private Long quantity;

    /** + 加 / - 减 */
    private String changeType;

    /**
     * Free text for the change, stored as given.
     */
    private String description;

    /** 业务关联id，活动为项目id */
    private String relationId;

    /** see SourceBizTypeEnum */
    private String relationType;

    /**
     * The class sets neither timestamp. Both stay null until a caller or the storage layer fills
     * them.
     */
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

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public Long getQuantity() {
        return quantity;
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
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
