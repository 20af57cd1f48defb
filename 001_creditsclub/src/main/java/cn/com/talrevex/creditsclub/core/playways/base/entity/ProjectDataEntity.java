/*
 * Stores one typed text payload for a project, keyed by projectId and type, with plain accessors
 * and no logic.
 */
package cn.com.talrevex.creditsclub.core.playways.base.entity;

import java.util.Date;

/**
 * 项目数据(t_project_data)，一个项目一个类型一行
 */
public class ProjectDataEntity {

    private Long id;
    private String projectId;
    private String type;
    /**
     * Raw String. This class neither parses nor checks it, so the code writing a given type fixes
     * that type's format.
     */
    private String data;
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
