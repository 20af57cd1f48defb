/*
 * Holds per-project settings for one ranking, keyed by projectId and type, together with its
 * prize-sending state. manualSendPrize is a boxed flag, sendPrize a status code and errorMessage
 * free text. The class only stores them and keeps no rule linking one to another.
 */
package cn.com.talrevex.creditsclub.core.playways.base.entity;

import java.util.Date;

/**
 * 排行榜配置(t_ranking_config)
 * <p>
 * sendPrize holds the SendPrizeStatusEnum type code.
 */
public class RankingConfigEntity {

    private Long id;
    private String projectId;
    private String type;
    private String rankingName;
    /**
     * Boxed Boolean. A null value throws NullPointerException if unboxed in a condition.
     */
    private Boolean manualSendPrize;
    /**
     * An Integer code, while RankingEntity.sendPrize is a Boolean; the two fields share a name but
     * not a type.
     */
    private Integer sendPrize;
    /**
     * Free text. Nothing here ties it to any particular sendPrize value or clears it when that
     * value changes.
     */
    private String errorMessage;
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

    public String getRankingName() {
        return rankingName;
    }

    public void setRankingName(String rankingName) {
        this.rankingName = rankingName;
    }

    public Boolean getManualSendPrize() {
        return manualSendPrize;
    }

    public void setManualSendPrize(Boolean manualSendPrize) {
        this.manualSendPrize = manualSendPrize;
    }

    public Integer getSendPrize() {
        return sendPrize;
    }

    public void setSendPrize(Integer sendPrize) {
        this.sendPrize = sendPrize;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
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
