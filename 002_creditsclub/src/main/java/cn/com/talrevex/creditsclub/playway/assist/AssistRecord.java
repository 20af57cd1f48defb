/*
 * Read-only view of one assist: the item helped, the helper, the project, the timestamps and any
 * extra message.
 */
package cn.com.talrevex.creditsclub.playway.assist;

import java.util.Date;

public interface AssistRecord {
    Long getId();

    Long getAssistItemId();

    /**
     * 帮助的人
     */
    String getAssistUserId();

    Date getGmtCreate();

    Date getGmtModified();

    String getProjectId();

    /**
     * 帮助的时候，额外的帮助附言
     */
    String getExtra();
}
