/*
 * Fact object that holds request attributes for rule evaluation and collects hit results as rules
 * fire. Each hit is recorded by appending a priority index and a message to two comma-separated
 * builders and by incrementing a counter. These are three separate calls, so the count matches the
 * lists only if callers make all three for every hit.
 */
package cn.com.talrevex.creditsclub.risk.dto;

import java.util.Date;

/**
 * 规则引擎的事实(Fact)，规则命中时累加命中信息
 */
public class RiskRuleExecuteDto {

    private Long consumerId;

    private String activityType;

    private String projectId;

    private Date date;

    private String ip;

    private String ua;

    private String os;

    private String deviceId;

    private Long itemId;

    /**
     * 命中规则的优先级，逗号分隔
     */
    private final StringBuilder riskHitIndex = new StringBuilder();

    /**
     * 命中规则的文案，逗号分隔
     */
    private final StringBuilder riskHitMessage = new StringBuilder();

    private int riskHitCount;

    /**
     * Adds a comma only when the builder already holds something, so appending 3 and then 7 gives
     * 3,7 with no leading comma.
     */
    public void appendRiskHitIndex(int index) {
        if (riskHitIndex.length() > 0) {
            riskHitIndex.append(',');
        }
        riskHitIndex.append(index);
    }

    /**
     * A message that itself contains a comma is not escaped, so splitting the result on commas
     * would break that message apart. A null message is appended as the text null.
     */
    public void appendRiskHitMessage(String message) {
        if (riskHitMessage.length() > 0) {
            riskHitMessage.append(',');
        }
        riskHitMessage.append(message);
    }

    public void increaseRiskHitCount() {
        riskHitCount++;
    }

    public int getRiskHitCount() {
        return riskHitCount;
    }

    /**
     * Returns a new String snapshot, so later appends do not change a value already returned.
     */
    public String getRiskHitMessage() {
        return riskHitMessage.toString();
    }

    public Long getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(Long consumerId) {
        this.consumerId = consumerId;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }
}
