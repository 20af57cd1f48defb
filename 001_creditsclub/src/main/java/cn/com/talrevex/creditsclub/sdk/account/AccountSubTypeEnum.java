/*
 * Fixed set of account sub-types, each pairing a display description with an integer code; unlike
 * the account type enum it offers no lookup by code.
 */
package cn.com.talrevex.creditsclub.sdk.account;

public enum AccountSubTypeEnum {

    SUB_CASH_DRAW("提现", 0),

    SUB_ACTIVITY_INCOME("活动收入", 1),

    SUB_EXP_ADD("增加经验", 2),

    SUB_RECORD_BUDGET("预算累计", 3),

    ;

    private String desc;

    private Integer code;

    AccountSubTypeEnum(String desc, Integer code) {
        this.code = code;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getCode() {
        return code;
    }
}
