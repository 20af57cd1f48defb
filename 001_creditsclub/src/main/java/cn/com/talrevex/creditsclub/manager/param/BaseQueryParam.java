/*
 * Shared paging, time-range and item-type filter for list queries, bound from a JSON body or from
 * request parameters. When the request omits them, paging defaults to page 1 with 10 rows.
 */
package cn.com.talrevex.creditsclub.manager.param;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 分页查询参数
 */
public class BaseQueryParam {

    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Jackson reads and writes this time in GMT+8. DateTimeFormat parses request parameters with
     * the same pattern but in the server's default zone, so the two bindings agree only when the
     * server runs in GMT+8.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date startTime;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date endTime;
    /**
     * Optional item type filter. It stays null when absent.
     */
    private String itemType;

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

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
