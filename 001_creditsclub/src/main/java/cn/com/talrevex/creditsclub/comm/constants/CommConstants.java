/*
 * Shared constants: an owner name, the back-office cookie prefix, the item types that activities
 * may accept, and the item type for adding credits. The accepted types are the string codes of
 * three GoodsEnum values held in a Guava ImmutableSet, which cannot be changed at run time.
 */
package cn.com.talrevex.creditsclub.comm.constants;

import cn.com.talrevex.creditsclub.goods.constants.GoodsEnum;

import com.google.common.collect.ImmutableSet;

/**
 * 通用使用常量
 *
 */
public class CommConstants {

    public static final String OWNER_NAME = "simba";

    public static final String ADMIN_COOKIE_UID_PRE = "talrevex_admin_";

    /**
     * 活动可以接入的商品类型
     */
    public static final ImmutableSet<String> ACTIVITY_ORDER_ITEM_ITYPE_SET = ImmutableSet
            .of(GoodsEnum.OBJECT.getStringCode(), GoodsEnum.COUPONS.getStringCode(), GoodsEnum.VIRTUAL.getStringCode());

    /**
     * 活动类型:积分加值
     */
    public static final String ACTIVITY_ITEM_TYPE_INCREASE_CREDITS = "increase-credits";
}
