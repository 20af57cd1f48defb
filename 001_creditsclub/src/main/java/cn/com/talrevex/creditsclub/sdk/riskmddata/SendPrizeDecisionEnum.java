/*
 * Flags for how prizes are sent, each with a string type; its one constant, SENDPRIZEGORISK,
 * carries "sendPrizeGoRisk".
 */
package cn.com.talrevex.creditsclub.sdk.riskmddata;

/**
 * 发奖决策（EnableRiskControl.isSPtoRisk），SENDPRIZEGORISK 表示发奖时走风控
 */
public enum SendPrizeDecisionEnum {

    SENDPRIZEGORISK("sendPrizeGoRisk");

    private final String type;

    SendPrizeDecisionEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
