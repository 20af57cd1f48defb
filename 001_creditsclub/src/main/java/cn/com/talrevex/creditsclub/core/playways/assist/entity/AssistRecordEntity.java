/*
 * Row bean that implements the SDK AssistRecord view for one act of assistance: the project and
 * playway, the id of the assist item it targets, the id of the assisting user, an extra text
 * field, and its creation and change times.
 */
package cn.com.talrevex.creditsclub.core.playways.assist.entity;

import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistRecord;
import java.util.Date;

/**
 * 助力记录(t_assist_record)
 */
public class AssistRecordEntity implements AssistRecord {

    private Long id;
    private String projectId;
    private String playwayId;
    /**
     * Going by its name, holds the id of the AssistItemEntity row this record belongs to.
     */
    private Long assistItemId;
    private String assistUserId;
    /**
     * Free text whose format is not fixed here; the code that writes it decides what it holds.
     */
    private String extra;
    /**
     * The same pair of Date fields as on AssistItemEntity, holding milliseconds since the epoch
     * without a time zone.
     */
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

    public Long getAssistItemId() {
        return assistItemId;
    }

    public void setAssistItemId(Long assistItemId) {
        this.assistItemId = assistItemId;
    }

    public String getAssistUserId() {
        return assistUserId;
    }

    public void setAssistUserId(String assistUserId) {
        this.assistUserId = assistUserId;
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
