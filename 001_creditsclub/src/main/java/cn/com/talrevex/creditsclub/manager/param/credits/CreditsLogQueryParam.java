/*
 * Query for one user's credits log, optionally filtered by activity, change direction and time
 * range, and paged. userId carries NotBlank, so once bean validation runs, a null, empty or
 * whitespace-only id is rejected with the given message. The other filters are not validated.
 */
package cn.com.talrevex.creditsclub.manager.param.credits;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 积分流水查询参数
 */
public class CreditsLogQueryParam {

    /** 用户partnerUserId */
    @NotBlank(message = "用户id不能为空")
    private String userId;

    private String actId;

    /** + / - */
    private String changeType;

    /**
     * Both times bind from JSON only, as yyyy-MM-dd HH:mm:ss in GMT+8. No DateTimeFormat is
     * declared.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startTime;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endTime;

    /** 从1开始 */
    private int pageNo;

    /**
     * pageNo and pageSize are primitives with no initial value, so an omitted one binds as 0.
     * BaseQueryParam instead defaults to 1 and 10.
     */
    private int pageSize;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
