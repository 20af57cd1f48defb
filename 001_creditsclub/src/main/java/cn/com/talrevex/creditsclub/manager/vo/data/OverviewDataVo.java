/*
 * Carries the same six visit, participation, winner and prize-claim counts as the per-day detail
 * bean but with no date, as a mutable bean with plain getters and setters and no validation.
 */
package cn.com.talrevex.creditsclub.manager.vo.data;

/**
 * 共用统计数据对象
 * 项目详情列表、所有项目、按项目查询
 *
 */
public class OverviewDataVo {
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
     * Counts are primitive long, so an object whose setters never ran reports 0 for every figure
     * rather than null, and a caller cannot tell an unset count from a real zero.
     */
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
