/*
 * Holds one credits record row: a ticket number, the project, playway, action and user it belongs
 * to, a quantity, a processing state, a used flag with a use-side record id, a bizId, a free-form
 * extra string, and creation and modification dates. The three Integer constants give the values
 * meant for state; getters and setters pass everything through without checks.
 */
package cn.com.talrevex.creditsclub.core.playways.credits.entity;

import java.util.Date;

/**
 * 积分抵扣券(t_credits_record)
 */
public class CreditsRecordEntity {

    /** 扣积分处理中 */
    public static final Integer PROCESSING = 0;
    /** 扣积分成功 */
    public static final Integer SUCCESS = 1;
    /** 扣积分失败(开发者拒绝或请求失败) */
    public static final Integer FAIL = 2;

    private Long id;
    private String ticketNum;
    private String projectId;
    private String playwayId;
    private String actionId;
    private String userId;
    /**
     * A Long wrapper that is null until set, so unboxing the quantity of an unfilled record throws
     * NullPointerException.
     */
    private Long quantity;
    /**
     * Holds PROCESSING, SUCCESS or FAIL; because these are Integer objects, compare them with
     * equals rather than ==.
     */
    private Integer state;
    /**
     * A Boolean wrapper, so null is a third value apart from false; Boolean.TRUE.equals(getUsed())
     * treats null as not used.
     */
    private Boolean used;
    /**
     * Stored separately from used; nothing here keeps the two consistent.
     */
    private Long useSideRecordId;
    private String bizId;
    private String extra;
    private Date gmtCreate;
    private Date gmtModified;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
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

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getQuantity() {
        return quantity;
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Boolean getUsed() {
        return used;
    }

    public void setUsed(Boolean used) {
        this.used = used;
    }

    public Long getUseSideRecordId() {
        return useSideRecordId;
    }

    public void setUseSideRecordId(Long useSideRecordId) {
        this.useSideRecordId = useSideRecordId;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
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
