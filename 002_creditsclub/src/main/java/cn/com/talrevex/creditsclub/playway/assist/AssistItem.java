/*
 * Read-only view of an assist item: its ID, project, user, item content, enabled flag and
 * timestamps.
 */
package cn.com.talrevex.creditsclub.playway.assist;

import java.util.Date;

public interface AssistItem {
    Long getId();

    String getProjectId();

    String getUserId();

    String getItem();

    Boolean getEnable();

    Date getGmtCreate();

    Date getGmtModified();
}
