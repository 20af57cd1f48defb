/*
 * Filter for orders awaiting delivery, by partner user, order id and time range, with paging.
 * AbnormalOrderQueryParam extends it. The times bind from both JSON bodies and request parameters.
 */
package cn.com.talrevex.creditsclub.manager.param.order;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 待发货订单查询参数
 */
public class DeliverOrderQueryParam {

    /**
     * Both id filters are strings here, whereas the audit and express params take the order id as
     * a Long.
     */
    private String partnerUserId;

    private String orderId;

    /**
     * JsonFormat fixes GMT+8 for JSON, while DateTimeFormat parses parameters in the server's
     * default zone.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date startTime;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date endTime;

    /** 从1开始 */
    private Integer pageNo;

    /**
     * The boxed paging values stay null when omitted. BaseQueryParam's primitives instead default
     * to 1 and 10.
     */
    private Integer pageSize;

    public String getPartnerUserId() {
        return partnerUserId;
    }

    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
