/*
 * A mutable bean for one stored lucky code, tying a code string to a project, a playway, a period
 * and a user. It also records the prize degree, the prize id and the time the prize went out. It
 * implements the SDK's Luckycode type, so the same object can be handed to SDK callers. The
 * setters keep the given references, so Date values are shared.
 */
package cn.com.talrevex.creditsclub.core.playways.luckycode.entity;

import cn.com.talrevex.creditsclub.sdk.playway.luckycode.Luckycode;
import java.util.Date;

/**
 * 幸运码(t_luckycode)
 */
public class LuckycodeEntity implements Luckycode {

    private Long id;
    private String projectId;
    private String playwayId;
    /**
     * Kept as a plain String; no period format is checked here.
     */
    private String periodical;
    private String userId;
    private String luckycode;
    /**
     * prizeDegree, prizeId and sendPrizeTime stay null until a caller sets them, and nothing in
     * this class keeps the three consistent with each other.
     */
    private String prizeDegree;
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

    public String getPlaywayId() {
        return playwayId;
    }

    public void setPlaywayId(String playwayId) {
        this.playwayId = playwayId;
    }

    public String getPeriodical() {
        return periodical;
    }

    public void setPeriodical(String periodical) {
        this.periodical = periodical;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLuckycode() {
        return luckycode;
    }

    public void setLuckycode(String luckycode) {
        this.luckycode = luckycode;
    }

    public String getPrizeDegree() {
        return prizeDegree;
    }

    public void setPrizeDegree(String prizeDegree) {
        this.prizeDegree = prizeDegree;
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
