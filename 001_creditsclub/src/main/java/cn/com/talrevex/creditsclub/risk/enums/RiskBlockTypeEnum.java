/*
 * Block-list type codes, 1 for partner user id and 2 for IP, with a lookup that turns a code back
 * into its constant.
 */
package cn.com.talrevex.creditsclub.risk.enums;

import java.util.Objects;

public enum RiskBlockTypeEnum {

    //开发者用户id
    PARTNER_USER_ID(1, "开发者用户id"),

    //ip
    IP(2, "ip");


    //类型
    private Integer type;

    //描述
    private String desc;

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    private RiskBlockTypeEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * A null code, or a code with no match such as 3, yields null; Objects.equals compares the
     * Integer values, not references.
     */
    public static RiskBlockTypeEnum getEnumByValue(Integer type) {
        if (Objects.isNull(type)) {
            return null;
        }
        for (RiskBlockTypeEnum rse : values()) {
            if (Objects.equals(rse.getType(), type)) {
                return rse;
            }
        }
        return null;
    }
}
