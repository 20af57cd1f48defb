/*
 * Read-only view of one started scoring round, passed to submit.
 */
package cn.com.talrevex.creditsclub.sdk.playway.scoring;

import java.util.Date;

public interface StartRecord {
    Long getStartId();
    String getExtra();
    Date getGmtCreate();
}
