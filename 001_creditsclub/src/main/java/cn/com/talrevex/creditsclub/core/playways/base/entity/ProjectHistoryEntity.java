/*
 * Captures a copy of a project's editable fields at one save: name, time window, attributes,
 * state, activityType and operator, plus a content hash in commitId. Unlike ProjectEntity it has
 * only gmtCreate and no gmtModified. It also has no projectIdNum, so rows are tied to a project
 * only through the String projectId.
 */
package cn.com.talrevex.creditsclub.core.playways.base.entity;

import java.util.Date;

/**
 * 项目修改历史(t_project_history)，每次保存一行
 */
public class ProjectHistoryEntity {

    private Long id;
    /**
     * Uses the same String form as ProjectEntity.projectId, not the numeric ProjectEntity.id.
     */
    private String projectId;
    private String projectName;
    private Date startTime;
    private Date endTime;
    /**
     * Configuration JSON as saved. This class never parses it.
     */
    private String attributes;
    /**
     * No default here, unlike ProjectEntity, where state starts at 0, so a history row built
     * without setState holds null.
     */
    private Integer state;
    private Integer activityType;
    private String operator;
    /** 保存内容的 MD5 */
    private String commitId;
    private Date gmtCreate;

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

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCommitId() {
        return commitId;
    }

    public void setCommitId(String commitId) {
        this.commitId = commitId;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
