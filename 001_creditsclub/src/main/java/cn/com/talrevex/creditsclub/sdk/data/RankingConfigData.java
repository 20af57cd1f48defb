/*
 * Mutable configuration record for one ranking, including whether prizes are sent manually, the
 * prize-sending status and its error text.
 */
package cn.com.talrevex.creditsclub.sdk.data;

/**
 * 排行榜配置
 */
public class RankingConfigData {

    private Long id;

    private String projectId;

    /** 排行榜类型 */
    private String type;

    private String rankingName;

    /** 是否手动开奖 */
    private Boolean manualSendPrize;

    /** 开奖状态 */
    private SendPrizeStatusEnum sendPrize;

    /** 开奖异常信息 */
    private String errorMessage;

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

    /**
     * Boxed Boolean, so an unset value reads null rather than false.
     */
    public Boolean getManualSendPrize() {
        return manualSendPrize;
    }

    public void setManualSendPrize(Boolean manualSendPrize) {
        this.manualSendPrize = manualSendPrize;
    }

    public SendPrizeStatusEnum getSendPrize() {
        return sendPrize;
    }

    /**
     * The status is stored as its type code (SendPrizeStatusEnum.getType()).
     */
    public void setSendPrize(Integer sendPrize) {
        // The setter takes an Integer and resolves it through SendPrizeStatusEnum.getEnumByValue,
        // while the getter returns the enum, so the property's read and write types differ. The
        // field holds the resolved enum, not the number.
        this.sendPrize = SendPrizeStatusEnum.getEnumByValue(sendPrize);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
