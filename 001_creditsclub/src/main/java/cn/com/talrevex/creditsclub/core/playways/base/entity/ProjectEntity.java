/*
 * Describes one project: its String and numeric ids, display data, lifecycle state, template
 * flags, time window and configuration JSON. A fresh instance starts with state, openBs and
 * rankingConfig at 0, and every other field null. The class stores values only; it does not keep
 * projectIdNum in step with projectId or validate any field.
 */
package cn.com.talrevex.creditsclub.core.playways.base.entity;

import java.util.Date;

/**
 * 项目(t_project)，attributes 为项目配置 JSON
 */
public class ProjectEntity {

    private Long id;
    /** 项目id，p + 8位16进制 */
    private String projectId;
    /** projectId 去掉前缀后的数值 */
    private Long projectIdNum;
    private String projectName;
    /** ProjectState，新建时为 0 */
    private Integer state = 0;
    /** 1 模板(开发)项目，0 普通项目 */
    private Integer tempFlag;
    private Integer tempType;
    private Integer activityType;
    private String operator;
    private String image;
    /** 项目配置 JSON */
    private String attributes;
    /**
     * Starts at 0 rather than null, so callers can unbox it without a null check unless
     * setOpenBs(null) was called.
     */
    private Integer openBs = 0;
    /** not a column: set to 1 when the project has a ranking config */
    private Integer rankingConfig = 0;
    /**
     * Project time window. Nothing here checks that startTime precedes endTime, and either may be
     * null.
     */
    private Date startTime;
    private Date endTime;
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

    public Long getProjectIdNum() {
        return projectIdNum;
    }

    public void setProjectIdNum(Long projectIdNum) {
        this.projectIdNum = projectIdNum;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Can be null only after setState(null), since the field is initialised to 0.
     */
    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getTempFlag() {
        return tempFlag;
    }

    public void setTempFlag(Integer tempFlag) {
        this.tempFlag = tempFlag;
    }

    public Integer getTempType() {
        return tempType;
    }

    public void setTempType(Integer tempType) {
        this.tempType = tempType;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public Integer getOpenBs() {
        return openBs;
    }

    public void setOpenBs(Integer openBs) {
        this.openBs = openBs;
    }

    /**
     * Can be null only after setRankingConfig(null), since the field starts at 0.
     */
    public Integer getRankingConfig() {
        return rankingConfig;
    }

    public void setRankingConfig(Integer rankingConfig) {
        this.rankingConfig = rankingConfig;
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
