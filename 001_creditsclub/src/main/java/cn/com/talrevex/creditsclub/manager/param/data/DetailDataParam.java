/*
 * Filter for one project's detail data over a range of days, with optional paging. Both dates use
 * yyyy-MM-dd, so a time of day is not accepted in either binding.
 */
package cn.com.talrevex.creditsclub.manager.param.data;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 数据明细查询参数，日期为 yyyy-MM-dd，JSON 和 query 参数都可绑定
 */
public class DetailDataParam {

    private String projectId;

    /**
     * Jackson parses the day as midnight in GMT+8, while DateTimeFormat uses the server's default
     * zone for query parameters. The two bindings can yield different instants when the server is
     * not on GMT+8.
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date startDate;

    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date endDate;

    /**
     * The boxed paging fields stay null when omitted. Any default has to come from the code that
     * reads them.
     */
    private Integer pageNo;

    private Integer pageSize;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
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
