/*
 * Holds one user relation row: within a project, a user id paired with a second user id, plus a
 * free-form extra string and creation and modification dates. It carries no logic; each setter
 * stores the given value as is, null included, and each getter returns the stored reference, so
 * the Date objects are shared with the caller.
 */
package cn.com.talrevex.creditsclub.core.playways.base.entity;

import java.util.Date;

/**
 * 用户关系(t_user_relation)
 */
public class UserRelationEntity {

    private Long id;
    private String projectId;
    private String userId;
    /**
     * Kept apart from userId, so the pair has an order; nothing here treats (a, b) and (b, a) as
     * the same relation.
     */
    private String relationUserId;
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

    public String getRelationUserId() {
        return relationUserId;
    }

    public void setRelationUserId(String relationUserId) {
        this.relationUserId = relationUserId;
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
