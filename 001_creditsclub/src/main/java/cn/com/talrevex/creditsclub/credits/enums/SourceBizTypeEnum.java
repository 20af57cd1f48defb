/*
 * Lists the business sources of credits and orders. Each constant carries a lowercase code that
 * getType returns, so EXCHANGE gives "exchange", not the constant name.
 */
package cn.com.talrevex.creditsclub.credits.enums;

/**
 * 积分/订单的业务来源
 */
public enum SourceBizTypeEnum {

    /** 活动 */
    ACTIVITY("activity"),
    /** 商品兑换 */
    EXCHANGE("exchange");

    private final String type;

    SourceBizTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
