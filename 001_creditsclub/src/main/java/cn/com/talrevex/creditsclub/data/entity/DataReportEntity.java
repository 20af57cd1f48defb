/*
 * Holds one project's report row for one date: daily and cumulative home-page PV and UV, daily and
 * cumulative participation counts and users, award grant and received counts, and create and
 * modify times. DataToDbServiceImpl fills every metric field from Redis counters, HyperLogLog
 * sizes and two DAO queries, then passes a list of these to DataReportDao.batchSave. All fields
 * are boxed types, so a field that is never set stays null rather than zero.
 */
package cn.com.talrevex.creditsclub.data.entity;

import java.util.Date;

public class DataReportEntity {

    /**
     * id
     */
    private Long    id;

    /**
     *项目号
     */
    private String  projectId;

    /**
     * 日期
     */
    private Date date;

    /**
     *首页
     */
    private Long    indexPvDay;

    /**
     * 首页
     */
    private Long    indexUvDay;

    /**
     * Cumulative home-page page views for the project, read from the "_all" counter, which the
     * report job does not delete.
     */
    private Long    indexPvAll;

    /**
     * Cumulative home-page unique visitors, taken from a HyperLogLog size, so it is an estimate
     * rather than an exact distinct count.
     */
    private Long    indexUvAll;

    /**
     * Participation events on the report date only.
     */
    private Long    joinCountDay;

    /**
     * Distinct participants on the report date, also a HyperLogLog estimate.
     */
    private Long    joinUserDay;

    /**
     * Participation events summed across all days, from the "_all" counter.
     */
    private Long    joinCountAll;

    /**
     * Distinct participants across all days, a HyperLogLog estimate.
     */
    private Long    joinUserAll;

    /**
     * 奖励发放量
     */
    private Long awardGrantCount;

    /**
     * 奖励实际领取量
     */
    private Long awardReceivedCount;

    /**
     * 创建时间
     */
    private Date gmtCreate;

    /**
     * 修改时间
     */
    private Date gmtModified;

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return this.date;
    }

    public void setIndexPvDay(Long indexPvDay) {
        this.indexPvDay = indexPvDay;
    }

    public Long getIndexPvDay() {
        return this.indexPvDay;
    }

    public void setIndexUvDay(Long indexUvDay) {
        this.indexUvDay = indexUvDay;
    }

    public Long getIndexUvDay() {
        return this.indexUvDay;
    }

    public void setIndexPvAll(Long indexPvAll) {
        this.indexPvAll = indexPvAll;
    }

    public Long getIndexPvAll() {
        return this.indexPvAll;
    }

    public void setIndexUvAll(Long indexUvAll) {
        this.indexUvAll = indexUvAll;
    }

    public Long getIndexUvAll() {
        return this.indexUvAll;
    }

    public void setJoinCountDay(Long joinCountDay) {
        this.joinCountDay = joinCountDay;
    }

    public Long getJoinCountDay() {
        return this.joinCountDay;
    }

    public void setJoinUserDay(Long joinUserDay) {
        this.joinUserDay = joinUserDay;
    }

    public Long getJoinUserDay() {
        return this.joinUserDay;
    }

    public void setJoinCountAll(Long joinCountAll) {
        this.joinCountAll = joinCountAll;
    }

    public Long getJoinCountAll() {
        return this.joinCountAll;
    }

    public void setJoinUserAll(Long joinUserAll) {
        this.joinUserAll = joinUserAll;
    }

    public Long getJoinUserAll() {
        return this.joinUserAll;
    }

    public Long getAwardGrantCount() {
        return awardGrantCount;
    }

    public void setAwardGrantCount(Long awardGrantCount) {
        this.awardGrantCount = awardGrantCount;
    }

    public Long getAwardReceivedCount() {
        return awardReceivedCount;
    }

    public void setAwardReceivedCount(Long awardReceivedCount) {
        this.awardReceivedCount = awardReceivedCount;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Date getGmtCreate() {
        return this.gmtCreate;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }

    public Date getGmtModified() {
        return this.gmtModified;
    }
}
