/*
 * A mutable holder for one risk-rule outcome: the decision, the punishment way and the copy (the
 * message text to show). No field has a default, so each stays null until its setter is called.
 */
package cn.com.talrevex.creditsclub.sdk.riskmddata;

/**
 * 风控规则引擎结果
 */
public class RiskRuleEngineResult {

    /** 决策 */
    private RiskDecisionEnum decision;

    /** 处罚方式 */
    private RiskPunishWayEnum punish;

    /** 提示文案 */
    private String copy;

    public RiskDecisionEnum getDecision() {
        return decision;
    }

    public void setDecision(RiskDecisionEnum decision) {
        this.decision = decision;
    }

    public RiskPunishWayEnum getPunish() {
        return punish;
    }

    public void setPunish(RiskPunishWayEnum punish) {
        this.punish = punish;
    }

    public String getCopy() {
        return copy;
    }

    public void setCopy(String copy) {
        this.copy = copy;
    }
}
