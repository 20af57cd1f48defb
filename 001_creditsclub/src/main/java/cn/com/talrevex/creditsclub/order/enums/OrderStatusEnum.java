/*
 * Names the order lifecycle states by string codes, each with a Chinese label, and maps a code
 * back to its label through a static map filled once at class load.
 */
package cn.com.talrevex.creditsclub.order.enums;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 订单状态枚举
 *
 */
public enum OrderStatusEnum {

    CREATE("create", "创建"),
    TO_TAKE("toTake", "待领奖"),
    WAIT_AUDIT("toAudit", "待审核"),
    TO_DELIVER("toDeliver", "待发货"),
    UN_NORAML("unNormal", "异常"),
    FAIL("fail", "失败"),
    FINISH("finish", "结束"),
    ;

    private final String status;
    private final String desc;

    private static Map<String, OrderStatusEnum> typeMap;

    static {
        typeMap = new HashMap<>();
        for (OrderStatusEnum typeEnum : OrderStatusEnum.values()) {
            typeMap.put(typeEnum.getStatus(), typeEnum);
        }
    }

    OrderStatusEnum(String status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    /**
     * Null or blank input returns null before the lookup; matching is exact and case-sensitive, so
     * "Finish" or "toaudit" also yields null, while "toAudit" yields the pending-review label.
     */
    public static String getStatusDesc(String status) {
        if (StringUtils.isBlank(status)) {
            return null;
        }
        OrderStatusEnum statusEnum = typeMap.get(status);
        if (null == statusEnum) {
            return null;
        }
        return statusEnum.getDesc();
    }

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
