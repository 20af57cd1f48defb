package cn.com.talrevex.creditsclub.sdk.riskmddata;

/**
 * 风控处罚方式
 */
public enum RiskPunishWayEnum {

    /** 阻断且提示文案 */
    INTERRUPT_AND_POINT_OUT
}
