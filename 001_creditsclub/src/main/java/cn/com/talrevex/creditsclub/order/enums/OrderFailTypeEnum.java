/*
 * Lists the reasons an order can fail, each with an int code and a Chinese description, and
 * resolves a code to its description through a static map built once when the enum class loads.
 */
package cn.com.talrevex.creditsclub.order.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单失败类型
 *
 */
public enum OrderFailTypeEnum {

    FAIL_TYPE_NULL(0, "默认值未失败"),
    FAIL_TYPE_STOCK(1, "库存不足"),
    FAIL_TYPE_DEV_SERVER(2, "开发者服务器异常"),
    FAIL_TYPE_DEV_RESP(3, "开发者反馈失败"),
    FAIL_TYPE_AUDIT_REFUSE(4, "审核拒绝"),
    FAIL_TYPE_DELIVER_CANCEL(5, "发货取消");

    private int type;
    private String desc;

    /**
     * Filled by the static block after all constants exist; if two constants shared a code, the
     * later one would overwrite the earlier.
     */
    private static Map<Integer, OrderFailTypeEnum> typeMap;


    static {
        typeMap = new HashMap<>();
        for (OrderFailTypeEnum typeEnum : OrderFailTypeEnum.values()) {
            typeMap.put(typeEnum.getType(), typeEnum);
        }
    }

    OrderFailTypeEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Returns null for an unknown code, e.g. getFailTypeDesc(9); code 0 maps to the placeholder
     * meaning no failure, not to null.
     */
    public static String getFailTypeDesc(int type) {
        OrderFailTypeEnum typeEnum = typeMap.get(type);
        if (null == typeEnum) {
            return null;
        }
        return typeEnum.getDesc();
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
