/*
 * Holds one user's stock of a single sp item within a project: the ids, a quantity, and creation
 * and modification dates. Getters and setters pass values through with no checks, so nulls and
 * quantities of any sign are stored as given.
 */
package cn.com.talrevex.creditsclub.core.playways.base.entity;

import java.util.Date;

/**
 * 用户道具(t_user_sp)
 */
public class UserSpEntity {

    private Long id;
    private String projectId;
    private String userId;
    private String spId;
    /**
     * A Long wrapper, so a row not yet filled can hold null; callers doing arithmetic must check
     * for null before unboxing.
     */
    private Long quantity;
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

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public Long getQuantity() {
        return quantity;
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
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
