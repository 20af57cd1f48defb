/*
 * Holds one generated invite code row: the project, playway and user it belongs to, the code
 * string, and creation and modification dates. Getters and setters store and return values with no
 * validation, so the format and uniqueness of the code rest with whoever builds and stores it.
 */
package cn.com.talrevex.creditsclub.core.playways.invite.entity;

import java.util.Date;

/**
 * 邀请码(t_gen_invite)
 */
public class GenInviteEntity {

    private Long id;
    private String projectId;
    private String playwayId;
    private String userId;
    /**
     * A plain String; a null or duplicate code is accepted here as given.
     */
    private String inviteCode;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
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
