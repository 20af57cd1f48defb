/*
 * Maps one row of the item coupon batch table and builds the batch row stored when a link or
 * repeat-coupon item is added. create copies the sub type and validity window from the add request
 * and binds the batch to an item, a SKU and a stock row. The caller must already have all three
 * ids, so those rows are stored before the batch is built. The batch's own id stays null until it
 * is inserted.
 */
package cn.com.talrevex.creditsclub.goods.entity;

import cn.com.talrevex.creditsclub.goods.constants.GoodsEnum;
import cn.com.talrevex.creditsclub.manager.param.goods.GoodsAddParam;

import java.util.Date;

/**
 * 商品券码批次表(t_item_coupon_batch)
 */
public class ItemCouponBatchEntity {

    private Long id;
    private Long itemId;
    private Long skuId;
    /**
     * Id of the stock row this batch draws from. create takes it as a parameter, so the stock row
     * has to be stored first.
     */
    private Long stockId;
    /** 批次类型，同商品子类型 */
    private String type;
    /** 1-未使用 2-正在使用 3-已使用完 */
    private Integer status;
    /** 有效期开始 */
    private Date startTime;
    /** 有效期结束 */
    private Date endTime;

    /**
     * The single batch of a link or repeat-coupon item, valid for the item's usage period.
     */
    public static ItemCouponBatchEntity create(GoodsAddParam param, Long itemId, Long skuId, Long stockId) {
        ItemCouponBatchEntity entity = new ItemCouponBatchEntity();
        entity.setItemId(itemId);
        entity.setSkuId(skuId);
        entity.setStockId(stockId);
        // The batch type is the item sub type, so a link item gets a link batch.
        entity.setType(param.getSubType());
        // Every new batch starts in GoodsEnum.NOT_USE, whatever the request holds.
        entity.setStatus(GoodsEnum.NOT_USE.getIntegerCode());
        // The validity window is copied from the request unchecked. A null start or end stays
        // null, and a start after the end is not rejected here.
        entity.setStartTime(param.getStartTime());
        entity.setEndTime(param.getEndTime());
        return entity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public Long getStockId() {
        return stockId;
    }

    public void setStockId(Long stockId) {
        this.stockId = stockId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
