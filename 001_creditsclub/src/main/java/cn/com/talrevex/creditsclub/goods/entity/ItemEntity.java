/*
 * Maps one row of the item table and turns a goods-add request into a new item row. create copies
 * the descriptive fields, type, sub type, stock limit, put type and developer-goods fields from
 * the request. It also fixes the status and converts the audit flag to 0 or 1. The id stays null
 * until the row is inserted. ItemSkuEntity, ItemSkuStockEntity and ItemCouponBatchEntity all take
 * this item id in their create methods, so the item row has to be stored before any of them is
 * built.
 */
package cn.com.talrevex.creditsclub.goods.entity;

import cn.com.talrevex.creditsclub.goods.constants.GoodsEnum;
import cn.com.talrevex.creditsclub.manager.param.goods.GoodsAddParam;

/**
 * 商品信息表(t_item)
 */
public class ItemEntity {

    private Long id;
    /** 商品标题 */
    private String title;
    /** 商品副标题 */
    private String subtitle;
    /** 商品描述 */
    private String description;
    /** 商品图片 */
    private String image;
    /** 商品缩略图 */
    private String smallImage;
    /** 商品类型 object/coupon/virtual */
    private String type;
    /** 优惠券子类型 link/coupon_code/repeat_coupon */
    private String subType;
    /** 上下架 0-下架 1-上架 */
    private Integer status;
    /** 是否限制库存 0-否 1-是 */
    private Integer stockLimit;
    /** 是否需要审核 0-否 1-是 */
    private Integer audit;
    /** 投放类型 1-活动 */
    private Integer putType;
    /**
     * Developer-goods flag, copied from the request as is and possibly null. Unlike audit, it is
     * not converted to 0 or 1.
     */
    private Boolean devGoods;
    /**
     * Developer-side id of the item, copied from the request without checks.
     */
    private String devGoodsId;
    /**
     * Extra data held as the request's raw string. It is not parsed here.
     */
    private String extra;

    /**
     * New items start off sale.
     */
    public static ItemEntity create(GoodsAddParam param) {
        ItemEntity entity = new ItemEntity();
        entity.setTitle(param.getTitle());
        entity.setSubtitle(param.getSubtitle());
        entity.setDescription(param.getDescription());
        entity.setImage(param.getImage());
        entity.setSmallImage(param.getSmallImage());
        entity.setType(param.getType());
        entity.setSubType(param.getSubType());
        // The status is fixed to DEFAULT_NOT and never read from the request. Putting a new item
        // on sale therefore takes a separate update.
        entity.setStatus(GoodsEnum.DEFAULT_NOT.getIntegerCode());
        // The stock limit flag is copied unchanged, null included. ItemSkuStockEntity stores a
        // total of 0 when the request gives none.
        entity.setStockLimit(param.getStockLimit());
        // The Boolean becomes 1 only when it is exactly TRUE. False and null both give 0, so an
        // absent audit flag means no audit.
        entity.setAudit(Boolean.TRUE.equals(param.getAudit()) ? 1 : 0);
        entity.setPutType(param.getPutType());
        entity.setDevGoods(param.getDevGoods());
        entity.setDevGoodsId(param.getDevGoodsId());
        // The remaining fields pass through untouched, so any check on them belongs to the caller.
        entity.setExtra(param.getExtra());
        return entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStockLimit() {
        return stockLimit;
    }

    public void setStockLimit(Integer stockLimit) {
        this.stockLimit = stockLimit;
    }

    public Integer getAudit() {
        return audit;
    }

    public void setAudit(Integer audit) {
        this.audit = audit;
    }

    public Integer getPutType() {
        return putType;
    }

    public void setPutType(Integer putType) {
        this.putType = putType;
    }

    public Boolean getDevGoods() {
        return devGoods;
    }

    public void setDevGoods(Boolean devGoods) {
        this.devGoods = devGoods;
    }

    public String getDevGoodsId() {
        return devGoodsId;
    }

    public void setDevGoodsId(String devGoodsId) {
        this.devGoodsId = devGoodsId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
