/*
 * Stores one piece of per-user data for a project under a type key, with an optional expireTime.
 * It implements UserData and serves getContent from the same data field. setData therefore changes
 * what getContent returns, and the two can never differ.
 */
package cn.com.talrevex.creditsclub.core.playways.base.entity;

import cn.com.talrevex.creditsclub.sdk.playway.base.UserData;

import java.util.Date;

/**
 * 用户数据(t_user_data)，type 为数据key
 */
public class UserDataEntity implements UserData {

    private Long id;
    private String projectId;
    private String userId;
    private String type;
    private String data;
    /**
     * Nothing here compares expireTime with the current time. Callers decide whether an expired
     * row is still used.
     */
    private Date expireTime;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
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

    /**
     * Alias of getData for the UserData interface. It returns null when data was never set.
     */
    @Override
    public String getContent() {
        return data;
    }
}
