/*
 * Risk decision codes, read back through getType: REJECT carries 0 and ACCEPT carries 1.
 */
package cn.com.talrevex.creditsclub.sdk.riskmddata;

/**
 * 风控决策，type 为 0 表示拒绝
 */
public enum RiskDecisionEnum {

    REJECT(0),
    ACCEPT(1);

    private final Integer type;

    RiskDecisionEnum(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
