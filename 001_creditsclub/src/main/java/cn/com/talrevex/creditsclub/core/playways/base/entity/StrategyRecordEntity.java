/*
 * Records one strategy outcome for a user: the playway and action that led to it, and the
 * strategy, option and prize ids involved. sourceId links back to ActionRecordEntity.id, and
 * UserPrizeRecordEntity.relationId points at this row's id. Together they form a chain from
 * action, to strategy run, to prize record. The class stores the ids only and checks none of these
 * links.
 */
package cn.com.talrevex.creditsclub.core.playways.base.entity;

import java.util.Date;

/**
 * 策略执行记录(t_strategy_record)，sourceId 为玩法动作记录id
 */
public class StrategyRecordEntity {

    private Long id;
    private String projectId;
    private String playwayId;
    private String actionId;
    private String userId;
    private String strategyId;
    private String optionId;
    /**
     * Plain String id, in the same form as the prizeId fields of PrizeStockEntity and
     * UserPrizeRecordEntity.
     */
    private String prizeId;
    /**
     * Boxed Long of the same type as ActionRecordEntity.id. Nothing here requires it to be set.
     */
    private Long sourceId;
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

    public String getPlaywayId() {
        return playwayId;
    }

    public void setPlaywayId(String playwayId) {
        this.playwayId = playwayId;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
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

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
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
