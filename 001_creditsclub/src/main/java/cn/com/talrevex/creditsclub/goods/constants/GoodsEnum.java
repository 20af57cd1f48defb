/*
 * Puts several unrelated groups of goods constants into one enum. The groups are yes/no flags,
 * goods kinds, coupon code kinds, stock lock states, stock types and stock-change kinds, and each
 * constant pairs a code with a Chinese description. Codes are stored as Object, so some are
 * Integer and others are String.
 */
package cn.com.talrevex.creditsclub.goods.constants;

/**
 * 通用商品常量、枚举
 */
public enum GoodsEnum {

    DEFAULT_NOT(0,"否"),
    DEFAULT_IS(1,"是"),

    OBJECT("object","实物"),
    COUPONS("coupon","优惠券"),
    VIRTUAL("virtual","虚拟商品"),
    LINK("link","链接券"),


    COUPON_CODE("coupon_code","普通券码"),
    REPEAT_COUPON("repeat_coupon","可重复券"),


    ACTIVITY(1,"活动"),




    //库存锁定状态  1-未使用 2-正在使用 3-已使用完
    NOT_USE(1, "未使用"),
    USING(2, "正在使用"),
    USED(3, "已使用完"),

    //库存类型 activity-活动 exchange-普兑
    STOCK_ACTIVITY("activity","活动"),
    STOCK_EXCHANGE("exchange","普兑"),

    EXCHANGE_OTHER("exchange_other", "普兑其他类型(只更改了库存表)"),
    EXCHANGE_COUPON_CODE("exchange_coupon_code", "普兑优惠券类型(更改了库存表和优惠券表)"),
    ACTIVITY_OTHER("activity_other", "优惠券其他类型(更改了库存表)"),
    ACTIVITY_COUPON_CODE("activity_coupon_code", "活动优惠券类型(更改了库存表和优惠券表)");
    ;



    /**
     * Codes repeat across groups: DEFAULT_IS, ACTIVITY and NOT_USE all hold 1, so a code alone
     * does not identify a constant.
     */
    private Object code;
    private String description;

    private GoodsEnum(Object code, String description){
        this.code = code;
        this.description = description;
    }

    public Object getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Casts the raw code, so USED gives 3, but a String-coded constant such as LINK throws
     * ClassCastException.
     */
    public Integer getIntegerCode(){
        return (Integer)code;
    }

    /**
     * Works for both kinds of code: USING gives "2" and VIRTUAL gives "virtual".
     */
    public String getStringCode(){
        return code.toString();
    }




}
