/*
 * Carries one goods record for a detail view as plain mutable fields with paired getters and
 * setters, plus the list of its SKU entries. No method validates, converts or copies anything:
 * each setter stores the given reference and each getter hands it back. The object is therefore
 * only as consistent as the code that fills it.
 */
package cn.com.talrevex.creditsclub.manager.vo.goods;

import java.util.List;

/**
 * 商品详情 vo，商品字段从ItemEntity复制
 */
public class GoodsDetailVo {
    /**
     * Boxed Long, so an object built with the no-argument constructor reports a null id until
     * setId is called.
     */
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
    /** 商品类型 */
    private String type;
    /** 优惠券子类型 */
    private String subType;
    /** 上下架 */
    private Integer status;
    /** 是否限制库存 */
    private Integer stockLimit;
    /** 是否需要审核 */
    private Integer audit;
    /** 投放类型 */
    private Integer putType;
    /** 规格 */
    private List<SkuVo> skus;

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

    /**
     * status, stockLimit, audit and putType are boxed Integers, so unset values read as null, and
     * unboxing one into an int without a check throws NullPointerException.
     */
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

    public List<SkuVo> getSkus() {
        return skus;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * here, and null is stored as given.
     */
    public void setSkus(List<SkuVo> skus) {
        this.skus = skus;
    }
}
