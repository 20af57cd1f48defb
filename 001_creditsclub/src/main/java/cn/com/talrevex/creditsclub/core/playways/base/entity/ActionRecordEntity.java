/*
 * Holds one row of the action record table as plain mutable fields, each with a getter and setter.
 * Through JoinRecord, join logic can read a record without knowing the table class. No method
 * checks or converts values, so any field, including the timestamps, may stay null until a caller
 * sets it.
 */
package cn.com.talrevex.creditsclub.core.playways.base.entity;

import cn.com.talrevex.creditsclub.sdk.playway.join.JoinRecord;

import java.util.Date;

/**
 * 玩法动作记录(t_action_record)
 */
public class ActionRecordEntity implements JoinRecord {

    /**
     * Database key, null on a new instance until a caller sets it; StrategyRecordEntity.sourceId
     * refers back to this value.
     */
    private Long id;
    private String projectId;
    private String playwayId;
    private Integer playwayType;
    private String actionId;
    private String userId;
    /**
     * Opaque text: nothing here parses or validates it, so its format is set by whatever code
     * writes it.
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

    public String getPlaywayId() {
        return playwayId;
    }

    public void setPlaywayId(String playwayId) {
        this.playwayId = playwayId;
    }

    public Integer getPlaywayType() {
        return playwayType;
    }

    public void setPlaywayType(Integer playwayType) {
        this.playwayType = playwayType;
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
