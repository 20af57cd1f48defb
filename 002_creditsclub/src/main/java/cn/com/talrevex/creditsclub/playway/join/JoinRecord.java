/*
 * Read-only join record: project, user, playway and action ids, extra data and create/modify
 * times.
 */
package cn.com.talrevex.creditsclub.playway.join;

import java.util.Date;

public interface JoinRecord {
    String getProjectId();

    String getUserId();

    String getPlaywayId();

    String getActionId();

    String getExtra();

    Date getGmtCreate();

    Date getGmtModified();

}
