/*
 * Holds one day's statistics for a project detail view as a plain mutable bean: a date string plus
 * six counts for visits, participation, winners and prize claims, each read and written only
 * through its getter and setter with no checks.
 */
package cn.com.talrevex.creditsclub.manager.vo.data;

/**
 * 项目详情统计数据
 *
 */
public class DetailDataVo {
    /** 日期 */
    private String date;
    /** 活动访问次数 */
    private long indexPv;
    /** 活动访问人数 */
    private long indexUv;
    /** 活动参与人次 */
    private long joinCount;
    /** 活动参与人数 */
    private long joinUser;
    /** 中奖人数 **/
    private long awardGrantCount;
    /** 领奖人数 **/
    private long awardReceivedCount;

    /**
     * The date is kept as a String, so no format is enforced here; an object whose setter never
     * ran returns null from this getter, while every long count returns 0.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getIndexPv() {
        return indexPv;
    }

    public void setIndexPv(long indexPv) {
        this.indexPv = indexPv;
    }

    public long getIndexUv() {
        return indexUv;
    }

    public void setIndexUv(long indexUv) {
        this.indexUv = indexUv;
    }

    public long getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(long joinCount) {
        this.joinCount = joinCount;
    }

    public long getJoinUser() {
        return joinUser;
    }

    public void setJoinUser(long joinUser) {
        this.joinUser = joinUser;
    }

    public long getAwardGrantCount() {
        return awardGrantCount;
    }

    public void setAwardGrantCount(long awardGrantCount) {
        this.awardGrantCount = awardGrantCount;
    }

    public long getAwardReceivedCount() {
        return awardReceivedCount;
    }

    public void setAwardReceivedCount(long awardReceivedCount) {
        this.awardReceivedCount = awardReceivedCount;
    }
}
