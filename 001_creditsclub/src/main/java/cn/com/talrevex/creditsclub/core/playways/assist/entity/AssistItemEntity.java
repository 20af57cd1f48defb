/*
 * Row bean that implements the SDK AssistItem view for one assist item: the project and playway it
 * belongs to, a user id, the item text, an enabled flag, and its creation and change times.
 */
package cn.com.talrevex.creditsclub.core.playways.assist.entity;

import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistItem;
import java.util.Date;

/**
 * 助力事项(t_assist_item)
 */
public class AssistItemEntity implements AssistItem {

    private Long id;
    private String projectId;
    private String playwayId;
    private String userId;
    private String item;
    /**
     * Boxed Boolean, so a row without the flag reads as null, and unboxing it in a condition such
     * as if (getEnable()) would throw NullPointerException.
     */
    private Boolean enable;
    /**
     * Creation and last-change times as java.util.Date, which holds milliseconds since the epoch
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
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
