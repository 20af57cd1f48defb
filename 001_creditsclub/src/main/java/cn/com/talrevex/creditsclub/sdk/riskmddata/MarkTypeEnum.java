/*
 * Names the risk-control slots, each with a string type; DEFAULT carries "default".
 */
package cn.com.talrevex.creditsclub.sdk.riskmddata;

/**
 * 风控行为卡槽（EnableRiskControl.value），DEFAULT 不执行风控
 */
public enum MarkTypeEnum {

    DEFAULT("default");

    private final String type;

    MarkTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
