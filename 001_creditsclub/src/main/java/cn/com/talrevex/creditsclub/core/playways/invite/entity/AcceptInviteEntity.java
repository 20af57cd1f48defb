/*
 * Holds one accepted invite row: the project and playway, the id of a generated invite, the
 * inviter and invitee user ids, a free-form extra string, and creation and modification dates. It
 * also implements the AcceptInvite interface, so code that handles that type can be given this
 * entity directly; its members only store and return values.
 */
package cn.com.talrevex.creditsclub.core.playways.invite.entity;

import cn.com.talrevex.creditsclub.sdk.playway.invite.AcceptInvite;
import java.util.Date;

/**
 * 接受邀请记录(t_accept_invite)
 */
public class AcceptInviteEntity implements AcceptInvite {

    private Long id;
    private String projectId;
    private String playwayId;
    /**
     * A Long, the same type as GenInviteEntity's id; nothing here checks that it refers to an
     * existing row.
     */
    private Long genInviteId;
    private String inviter;
    /**
     * Inviter and invitee are separate Strings, with no check that they differ.
     */
    private String invitee;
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

    public Long getGenInviteId() {
        return genInviteId;
    }

    public void setGenInviteId(Long genInviteId) {
        this.genInviteId = genInviteId;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getInvitee() {
        return invitee;
    }

    public void setInvitee(String invitee) {
        this.invitee = invitee;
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
