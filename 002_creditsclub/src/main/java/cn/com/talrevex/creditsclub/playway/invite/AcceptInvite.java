/*
 * Read-only record of an accepted invite: project, generated invite ID, playway, inviter, invitee,
 * timestamps and extra data.
 */
package cn.com.talrevex.creditsclub.playway.invite;

import java.util.Date;

public interface AcceptInvite {
    Long getId();

    String getProjectId();

    Long getGenInviteId();

    String getPlaywayId();

    String getInviter();

    String getInvitee();

    Date getGmtCreate();

    Date getGmtModified();

    String getExtra();
}
