/*
 * A mutable bean implementing the SDK's CreditsRecord view of a credits deduction ticket. It is
 * identified by its ticket number and tied to a project, playway, action and user. Besides the
 * quantity, it holds a numeric state, a used flag, the id of the record on the using side, a
 * business id and a free extra string. No field is checked or derived; the setters store what they
 * are given.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl;

import cn.com.talrevex.creditsclub.sdk.data.CreditsRecord;

/**
 * 积分抵扣券(SDK视图)
 */
public class CreditsRecordImpl implements CreditsRecord {

    private String ticketNum;
    private String projectId;
    private String playwayId;
    private String actionId;
    private String userId;
    /**
     * Boxed, so it is null when unset, and unboxing without a check throws.
     */
    private Long quantity;
    private Integer state;
    /**
     * used is a Boolean kept apart from state, and nothing in this class keeps the two consistent.
     */
    private Boolean used;
    private Long useSideRecordId;
    private String bizId;
    private String extra;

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
}
