/*
 * Represents one user's entry on a ranking, keyed by projectId, type and userId, with the best
 * score, its tie-break order and prize bookkeeping. Implementing Ranking lets callers read entries
 * without depending on the entity class. The same fields serve both tables named in the class
 * comment. The class holds values only; ordering and prize logic live elsewhere.
 */
package cn.com.talrevex.creditsclub.core.playways.base.entity;

import cn.com.talrevex.creditsclub.sdk.playway.base.Ranking;
import java.util.Date;

/**
 * 排行榜记录(t_ranking / t_ranking_black)
 * <p>
 * maxScoreOrder orders entries of equal score: the one that reached its score first has the
 * larger value (see RankingServiceImpl).
 */
public class RankingEntity implements Ranking {

    private Long id;
    private String projectId;
    private String type;
    private String userId;
    /**
     * Boxed Integer, and maxScoreOrder is used only among equal scores. For example, two entries
     * both at 90 with orders 5 and 3: the one with 5 reached 90 first.
     */
    private Integer maxScore;
    private Long maxScoreOrder;
    /**
     * Boolean here, unlike the Integer status code in RankingConfigEntity.sendPrize.
     */
    private Boolean sendPrize;
    /**
     * Nothing here keeps prizeId or sendPrizeTime in step with sendPrize, so the caller must set
     * each one.
     */
    private String prizeId;
    private Date sendPrizeTime;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(Integer maxScore) {
        this.maxScore = maxScore;
    }

    public Long getMaxScoreOrder() {
        return maxScoreOrder;
    }

    public void setMaxScoreOrder(Long maxScoreOrder) {
        this.maxScoreOrder = maxScoreOrder;
    }

    public Boolean getSendPrize() {
        return sendPrize;
    }

    public void setSendPrize(Boolean sendPrize) {
        this.sendPrize = sendPrize;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public Date getSendPrizeTime() {
        return sendPrizeTime;
    }

    public void setSendPrizeTime(Date sendPrizeTime) {
        this.sendPrizeTime = sendPrizeTime;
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
