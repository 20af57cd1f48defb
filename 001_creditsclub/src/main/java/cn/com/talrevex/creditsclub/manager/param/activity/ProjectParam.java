/*
 * Request body shared by project creation and project saving. Creation reads the template
 * projectId, while saving reads id, so each path ignores the other's field. It also carries the
 * name, mode, save type, time window, activity and template types, and free-form attributes.
 */
package cn.com.talrevex.creditsclub.manager.param.activity;

import cn.com.talrevex.creditsclub.comm.util.JSONObjectDeserializer;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

/**
 * 项目创建/保存参数
 */
public class ProjectParam {

    /** 项目id(保存时) */
    private String id;
    /** 模板项目id(创建时) */
    private String projectId;
    private String name;
    /** 加载时的 gmtModified 毫秒数 */
    private Long gmtModified;
    /** 1 运营模式 */
    private int mode;
    /** 1 标准保存 */
    private int type;
    /**
     * Jackson reads these times as yyyy-MM-dd HH:mm:ss in GMT+8. Unlike BaseQueryParam there is no
     * DateTimeFormat, so the pattern applies only to JSON bodies.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startTime;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endTime;
    /**
     * The activity and template types are boxed and stay null when absent. The primitives mode and
     * type fall back to 0 instead.
     */
    private Integer activityType;
    private Integer tempType;
    /**
     * Attributes go through JSONObjectDeserializer into a fastjson JSONObject, so arbitrary nested
     * keys survive binding.
     */
    @JsonDeserialize(using = JSONObjectDeserializer.class)
    private JSONObject attributes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public Integer getActivityType() {
        return activityType;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public Integer getTempType() {
        return tempType;
    }

    public void setTempType(Integer tempType) {
        this.tempType = tempType;
    }

    public JSONObject getAttributes() {
        return attributes;
    }

    public void setAttributes(JSONObject attributes) {
        this.attributes = attributes;
    }
}
