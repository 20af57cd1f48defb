/*
 * Carries a full project for admin editing. It is built either from a ProjectEntity plus an
 * attributes object supplied separately, or empty through the no-argument constructor so setters
 * can fill it. startTime and endTime are rendered by Jackson as text in a fixed pattern and zone.
 * gmtModified travels as epoch milliseconds.
 */
package cn.com.talrevex.creditsclub.core.vo;

import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * 项目完整信息，供管理端编辑。gmtModified 为毫秒数，保存时原样带回
 */
public class ProjectVO {

    private String id;
    private String name;
    private Integer state;
    /**
     * Jackson writes and reads these dates as yyyy-MM-dd HH:mm:ss in GMT+8, whatever the server's
     * zone. Input in another pattern fails to parse.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startTime;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endTime;
    /**
     * Stored as milliseconds since the epoch. For example, a Date one second after the epoch
     * becomes 1000.
     */
    private Long gmtModified;
    private String operator;
    private Integer activityType;
    private Integer openBs;
    private Integer tempFlag;
    private Integer tempType;
    private String image;
    /**
     * A fastjson JSONObject, filled from the constructor argument and not from the entity.
     */
    private JSONObject attributes;

    /**
     * Lets frameworks such as Jackson create the object and then fill it through setters.
     */
    public ProjectVO() {
    }

    /**
     * entity must not be null: the first getter call would throw NullPointerException. attributes
     * may be null and is stored as given.
     */
    public ProjectVO(ProjectEntity entity, JSONObject attributes) {
        this.id = entity.getProjectId();
        this.name = entity.getProjectName();
        this.state = entity.getState();
        this.startTime = entity.getStartTime();
        this.endTime = entity.getEndTime();
        // The null check keeps a missing modify time as null instead of throwing on getTime().
        this.gmtModified = entity.getGmtModified() == null ? null : entity.getGmtModified().getTime();
        this.operator = entity.getOperator();
        this.activityType = entity.getActivityType();
        this.openBs = entity.getOpenBs();
        this.tempFlag = entity.getTempFlag();
        this.tempType = entity.getTempType();
        this.image = entity.getImage();
        // Comes from the caller, so two views of the same entity can carry different attributes.
        this.attributes = attributes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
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

    public Long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public Integer getOpenBs() {
        return openBs;
    }

    public void setOpenBs(Integer openBs) {
        this.openBs = openBs;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public JSONObject getAttributes() {
        return attributes;
    }

    public void setAttributes(JSONObject attributes) {
        this.attributes = attributes;
    }
}
