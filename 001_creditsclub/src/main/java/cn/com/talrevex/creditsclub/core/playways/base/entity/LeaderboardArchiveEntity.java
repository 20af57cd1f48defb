/*
 * Snapshot of one leaderboard period: its join and run window, the planned and actual processing
 * times, a status code and the prize options. Options travel as JSON text in optionJson.
 * getOptions turns that text into a LeaderboardOptionVO list on first use and caches it in
 * options. setOptions writes only the cached list, so a caller saving changed options must also
 * refresh optionJson for them to reach the stored row.
 */
package cn.com.talrevex.creditsclub.core.playways.base.entity;

import cn.com.talrevex.creditsclub.core.vo.LeaderboardOptionVO;
import com.alibaba.fastjson.JSON;
import java.util.Date;
import java.util.List;

/**
 * 排行榜归档(t_leaderboard_archive)，每期一条
 * <p>
 * opStatus holds the SendPrizeStatusEnum type code. options is not a column; it is kept in
 * optionJson.
 */
public class LeaderboardArchiveEntity {

    private Long id;
    private String projectId;
    private Long leaderboardId;
    private Integer leaderboardVersion;
    private String rankingType;
    private String rankingName;
    private Date startJoinTime;
    private Date startTime;
    private Date endTime;
    private Date opTime;
    /**
     * Kept apart from opTime, so the scheduled value survives when the actual run time is
     * recorded.
     */
    private Date actualOpTime;
    private Integer opWay;
    private Integer opStatus;
    /**
     * Stored form of the options. getOptions parses it at most once per instance, so changing
     * optionJson after the first getOptions call does not change the list that method returns.
     */
    private String optionJson;
    /**
     * Parsed cache. Null means either not yet parsed or no JSON to parse.
     */
    private List<LeaderboardOptionVO> options;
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

    public Long getLeaderboardId() {
        return leaderboardId;
    }

    public void setLeaderboardId(Long leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    public Integer getLeaderboardVersion() {
        return leaderboardVersion;
    }

    public void setLeaderboardVersion(Integer leaderboardVersion) {
        this.leaderboardVersion = leaderboardVersion;
    }

    public String getRankingType() {
        return rankingType;
    }

    public void setRankingType(String rankingType) {
        this.rankingType = rankingType;
    }

    public String getRankingName() {
        return rankingName;
    }

    public void setRankingName(String rankingName) {
        this.rankingName = rankingName;
    }

    public Date getStartJoinTime() {
        return startJoinTime;
    }

    public void setStartJoinTime(Date startJoinTime) {
        this.startJoinTime = startJoinTime;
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

    public Date getOpTime() {
        return opTime;
    }

    public void setOpTime(Date opTime) {
        this.opTime = opTime;
    }

    public Date getActualOpTime() {
        return actualOpTime;
    }

    public void setActualOpTime(Date actualOpTime) {
        this.actualOpTime = actualOpTime;
    }

    public Integer getOpWay() {
        return opWay;
    }

    public void setOpWay(Integer opWay) {
        this.opWay = opWay;
    }

    public Integer getOpStatus() {
        return opStatus;
    }

    public void setOpStatus(Integer opStatus) {
        this.opStatus = opStatus;
    }

    public String getOptionJson() {
        return optionJson;
    }

    public void setOptionJson(String optionJson) {
        this.optionJson = optionJson;
    }

    /**
     * Rows read from the table carry only optionJson; the options are parsed from it on first use.
     */
    public List<LeaderboardOptionVO> getOptions() {
        // Parses only when nothing is cached and text exists. For example, optionJson "[]" yields
        // an empty list that is then cached, while a null optionJson keeps returning null.
        // Malformed text makes fastjson throw on every call, since nothing gets cached.
        if (options == null && optionJson != null) {
            options = JSON.parseArray(optionJson, LeaderboardOptionVO.class);
        }
        return options;
    }

    /**
     * Replaces the cached list without touching optionJson. Passing null makes the next getOptions
     * parse optionJson again.
     */
    public void setOptions(List<LeaderboardOptionVO> options) {
        this.options = options;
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
