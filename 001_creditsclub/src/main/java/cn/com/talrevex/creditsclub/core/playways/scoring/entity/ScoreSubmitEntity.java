/*
 * A mutable bean for one score a user submitted within a project's playway. It holds values only:
 * nothing checks that the score, the start record and the user belong together.
 */
package cn.com.talrevex.creditsclub.core.playways.scoring.entity;

import java.util.Date;

/**
 * 分数提交记录(t_score_submit)
 * <p>
 * startId is the id of the "start" action record the score belongs to.
 */
public class ScoreSubmitEntity {

    private Long id;
    private Long startId;
    private String projectId;
    private String playwayId;
    private String userId;
    /**
     * Boxed Integer, so an unset score reads as null; callers that sum or compare scores must
     * guard before unboxing.
     */
    private Integer score;
    private Date gmtCreate;
    private Date gmtModified;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStartId() {
        return startId;
    }

    public void setStartId(Long startId) {
        this.startId = startId;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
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
