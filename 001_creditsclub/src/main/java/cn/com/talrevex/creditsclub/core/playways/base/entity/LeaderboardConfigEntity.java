/*
 * Holds one project's leaderboard settings together with fields that track the board's current
 * period and upcoming reset and processing times. Unlike LeaderboardArchiveEntity, getOptions here
 * never parses optionJson. options stays null until a caller sets it, so code that reads rows must
 * fill the list itself and keep it in step with optionJson before saving. Every field starts null,
 * and the class validates nothing, for example that startTime precedes endTime.
 */
package cn.com.talrevex.creditsclub.core.playways.base.entity;

import cn.com.talrevex.creditsclub.core.vo.LeaderboardOptionVO;
import java.util.Date;
import java.util.List;

/**
 * 排行榜规则(t_leaderboard_config)
 * <p>
 * options is not a column; it is kept in optionJson.
 */
public class LeaderboardConfigEntity {

    private Long id;
    private String projectId;
    /**
     * Boxed Boolean, as are autoContinue and lottery. Null is possible and is neither true nor
     * false, so unboxing it in a condition throws NullPointerException.
     */
    private Boolean openStatus;
    private Date startTime;
    private Date endTime;
    private Integer resetType;
    /**
     * Boxed Integer with no unit or range fixed here. Using a null value in arithmetic throws
     * NullPointerException on unboxing, and the same holds for opInterval.
     */
    private Integer versionInterval;
    private Boolean autoContinue;
    private Boolean lottery;
    /**
     * A String, whereas nextOpTime and the archive's opTime are Dates. Nothing here parses it, so
     * its format is whatever the writing code uses.
     */
    private String opTime;
    private Integer opInterval;
    private Integer opWay;
    private String optionJson;
    private List<LeaderboardOptionVO> options;
    private Integer currentVersion;
    private Long currentArchiveId;
    private String currentRankingType;
    /**
     * Absolute Date values, unlike the String opTime, so they can be compared directly with the
     * current time. Either may be null.
     */
    private Date nextResetTime;
    private Date nextOpTime;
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

    public Boolean getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(Boolean openStatus) {
        this.openStatus = openStatus;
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

    public Integer getResetType() {
        return resetType;
    }

    public void setResetType(Integer resetType) {
        this.resetType = resetType;
    }

    public Integer getVersionInterval() {
        return versionInterval;
    }

    public void setVersionInterval(Integer versionInterval) {
        this.versionInterval = versionInterval;
    }

    public Boolean getAutoContinue() {
        return autoContinue;
    }

    public void setAutoContinue(Boolean autoContinue) {
        this.autoContinue = autoContinue;
    }

    public Boolean getLottery() {
        return lottery;
    }

    public void setLottery(Boolean lottery) {
        this.lottery = lottery;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public Integer getOpInterval() {
        return opInterval;
    }

    public void setOpInterval(Integer opInterval) {
        this.opInterval = opInterval;
    }

    public Integer getOpWay() {
        return opWay;
    }

    public void setOpWay(Integer opWay) {
        this.opWay = opWay;
    }

    public String getOptionJson() {
        return optionJson;
    }

    public void setOptionJson(String optionJson) {
        this.optionJson = optionJson;
    }

    /**
     * Returns the field as is, with no fallback to optionJson, so this is null unless setOptions
     * has been called on this instance.
     */
    public List<LeaderboardOptionVO> getOptions() {
        return options;
    }

    public void setOptions(List<LeaderboardOptionVO> options) {
        this.options = options;
    }

    public Integer getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(Integer currentVersion) {
        this.currentVersion = currentVersion;
    }

    public Long getCurrentArchiveId() {
        return currentArchiveId;
    }

    public void setCurrentArchiveId(Long currentArchiveId) {
        this.currentArchiveId = currentArchiveId;
    }

    public String getCurrentRankingType() {
        return currentRankingType;
    }

    public void setCurrentRankingType(String currentRankingType) {
        this.currentRankingType = currentRankingType;
    }

    public Date getNextResetTime() {
        return nextResetTime;
    }

    public void setNextResetTime(Date nextResetTime) {
        this.nextResetTime = nextResetTime;
    }

    public Date getNextOpTime() {
        return nextOpTime;
    }

    public void setNextOpTime(Date nextOpTime) {
        this.nextOpTime = nextOpTime;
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
