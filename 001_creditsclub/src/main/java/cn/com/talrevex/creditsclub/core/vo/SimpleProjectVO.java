/*
 * Flattens a ProjectEntity into a view object for project listings. The constructor copies id,
 * name, state, modification time, operator, activity type, temp flag and image, and turns the
 * openBs and rankingConfig integer flags into booleans. appId and codeLines are not filled by the
 * constructor and stay null until their setters are called. Everything else is plain getters and
 * setters with no checks.
 */
package cn.com.talrevex.creditsclub.core.vo;

import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;

import java.util.Date;

public class SimpleProjectVO {
    private String  id;
    private String  name;
    private Integer state;
    /**
     * Left null by the constructor; only setAppId fills it.
     */
    private Long    appId;
    private Date    gmtModified;
    private String  operator;

    private Integer activityType;
    private Boolean enableOpenBs;
    private Boolean enableRankingConfig;

    /**
     * Left null by the constructor; only setCodeLines fills it.
     */
    private Integer codeLines;
    private Integer tempFlag;

    private String image;

    public SimpleProjectVO(ProjectEntity projectEntity) {
        this.id = projectEntity.getProjectId();
        this.name = projectEntity.getProjectName();
        this.state = projectEntity.getState();
        this.gmtModified = projectEntity.getGmtModified();
        this.operator = projectEntity.getOperator();

        this.activityType = projectEntity.getActivityType();
        // getOpenBs must not return null here because intValue unboxes it. Only the value 1
        // becomes true, so 0, 2 or -1 all give false.
        this.enableOpenBs = projectEntity.getOpenBs().intValue() == 1;
        // The same rule applies to rankingConfig: it must be non-null, and only 1 maps to true.
        this.enableRankingConfig = projectEntity.getRankingConfig().intValue() == 1;
        this.tempFlag = projectEntity.getTempFlag();

        this.image = projectEntity.getImage();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public Boolean getEnableOpenBs() {
        return enableOpenBs;
    }

    public void setEnableOpenBs(Boolean enableOpenBs) {
        this.enableOpenBs = enableOpenBs;
    }

    public Boolean getEnableRankingConfig() {
        return enableRankingConfig;
    }

    public void setEnableRankingConfig(Boolean enableRankingConfig) {
        this.enableRankingConfig = enableRankingConfig;
    }

    public Integer getCodeLines() {
        return codeLines;
    }

    public void setCodeLines(Integer codeLines) {
        this.codeLines = codeLines;
    }

    public Integer getTempFlag() {
        return tempFlag;
    }

    public void setTempFlag(Integer tempFlag) {
        this.tempFlag = tempFlag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
