/*
 * Draw status codes 0 to 4, running from no draw through pending, in progress and error to done,
 * with a static lookup from the Integer code back to its constant.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 开奖状态
 */
public enum SendPrizeStatusEnum {

    /**
     * 不开奖
     */
    NO_LOTTERY(0, "不开奖"),
    /**
     * 未开奖
     */
    NO(1, "未开奖"),
    /**
     * 开奖中
     */
    EXECUTE(2, "开奖中"),
    /**
     * 开奖异常
     */
    ERROR(3, "开奖异常"),
    /**
     * 已开奖
     */
    YES(4, "已开奖");

    private Integer type;
    private String desc;

    /**
     * Filled once during class initialisation from values(); getEnumByValue(3) returns ERROR,
     * while an unknown code or null yields null.
     */
    private static final Map<Integer, SendPrizeStatusEnum> MAP = new HashMap<>();

    static {
        for (final SendPrizeStatusEnum spse : SendPrizeStatusEnum.values()) {
            MAP.put(spse.getType(), spse);
        }
    }

    SendPrizeStatusEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public static SendPrizeStatusEnum getEnumByValue(Integer type) {
        return MAP.get(type);
    }
}
