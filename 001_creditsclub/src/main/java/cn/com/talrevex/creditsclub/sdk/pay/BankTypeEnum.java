/*
 * Enumerates the two bank card kinds, debit (code 1) and credit (code 2), each with a name suffix
 * and a description. A static block fills a map from numeric code to constant once, at class load,
 * so that lookups by code need not scan values().
 */
package cn.com.talrevex.creditsclub.sdk.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择银行卡的类型
 */
public enum BankTypeEnum {
    JIEJI_CARD(1, "_DEBIT", "借记卡"),
    CREDITS_CARD(2, "_CREDIT", "信用卡"),
    ;
    private static final Map<Integer, BankTypeEnum> ALL_ENUM_MAP = new HashMap<>();

    static {
        BankTypeEnum[] values = BankTypeEnum.values();
        for (BankTypeEnum bankType : values) {
            ALL_ENUM_MAP.put(bankType.getBankType(), bankType);
        }
    }

    private int bankType;
    private String suffix;
    private String desc;

    BankTypeEnum(int bankType, String suffix, String desc) {
        this.bankType = bankType;
        this.suffix = suffix;
        this.desc = desc;
    }

    /**
     * Returns null for any code other than 1 or 2; for example, getBankType(3) yields null, so
     * callers must check the result.
     */
    public static BankTypeEnum getBankType(int type) {
        return ALL_ENUM_MAP.get(type);
    }

    public int getBankType() {
        return bankType;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getDesc() {
        return desc;
    }
}
