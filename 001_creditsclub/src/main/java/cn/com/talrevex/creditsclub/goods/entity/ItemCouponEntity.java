/*
 * Maps one coupon row of the item coupon table and builds the single row stored for a link or
 * repeat-coupon item. create binds the row to a SKU and a batch, whose ids must already exist. It
 * puts the request's code-or-URL value into exactly one of link or code, depending on the sub
 * type. The id and password are left null.
 */
package cn.com.talrevex.creditsclub.goods.entity;

import cn.com.talrevex.creditsclub.goods.constants.GoodsEnum;
import cn.com.talrevex.creditsclub.manager.param.goods.GoodsAddParam;

/**
 * 商品券码表(t_item_coupon)
 */
public class ItemCouponEntity {

    private Long id;
    private Long skuId;
    private Long couponBatchId;
    /** 券码 */
    private String code;
    /** 链接 */
    private String link;
    /** 密码 */
    private String password;
    /** 0-未发放 1-已发放 */
    private Integer status;

    /**
     * The one coupon row of a link item (holds the link) or a repeat-coupon item (holds the code).
     */
    public static ItemCouponEntity create(GoodsAddParam param, Long skuId, Long batchId) {
        ItemCouponEntity entity = new ItemCouponEntity();
        entity.setSkuId(skuId);
        entity.setCouponBatchId(batchId);
        // Only the LINK sub type stores the value as a link. Every other sub type, including null,
        // stores it as the code. Calling equals on the constant keeps a null sub type from
        // throwing.
        if (GoodsEnum.LINK.getStringCode().equals(param.getSubType())) {
            entity.setLink(param.getCodeOrUrl());
        } else {
            entity.setCode(param.getCodeOrUrl());
        }
        // A new row takes GoodsEnum.DEFAULT_NOT as its status, the same code ItemEntity.create
        // uses for a new item's status.
        entity.setStatus(GoodsEnum.DEFAULT_NOT.getIntegerCode());
        return entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public Long getCouponBatchId() {
        return couponBatchId;
    }

    public void setCouponBatchId(Long couponBatchId) {
        this.couponBatchId = couponBatchId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
