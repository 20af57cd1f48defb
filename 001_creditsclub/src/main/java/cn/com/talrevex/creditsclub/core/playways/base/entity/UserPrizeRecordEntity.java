/*
 * Records one prize a user received in a project: the strategy and prize ids, the source strategy
 * record through relationId, an order id and prize details in extra. It holds values only. Linking
 * relationId to StrategyRecordEntity.id and filling orderId are left to callers.
 */
package cn.com.talrevex.creditsclub.core.playways.base.entity;

import java.util.Date;

/**
 * 用户中奖记录(t_user_prize_record)，relationId 为策略记录id，extra 为奖品信息 JSON
 */
public class UserPrizeRecordEntity {

    private Long id;
    private String projectId;
    private String userId;
    private String strategyId;
    private String prizeId;
    /**
     * Boxed Long of the same type as StrategyRecordEntity.id. Nothing here checks that such a row
     * exists.
     */
    private Long relationId;
    /**
     * Boxed Long, so a record can exist with a null order id; nothing here requires one.
     */
    private Long orderId;
    /**
     * JSON text kept as a String. This class never parses it, so readers must use the same
     * structure the writer used.
     */
    private String extra;
    private Date gmtCreate;
    private Date gmtModified;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public Long getRelationId() {
        return relationId;
    }

    public void setRelationId(Long relationId) {
        this.relationId = relationId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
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
