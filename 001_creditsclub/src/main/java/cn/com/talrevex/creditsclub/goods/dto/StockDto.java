/*
 * Describes one stock deduction. itemId and skuId pick the stock, quantity the amount and
 * consumerId the user, while type, bizId and bizSource say which flow and business asked. The
 * documented type values match the codes of SourceBizTypeEnum.
 */
package cn.com.talrevex.creditsclub.goods.dto;

/**
 * 扣库存请求
 */
public class StockDto {

    /** activity-活动 exchange-普兑 */
    private String type;
    /**
     * itemId and skuId are both nullable Longs, and the class does not check that the sku belongs
     * to the item.
     */
    private Long itemId;
    private Long skuId;
    private Long consumerId;
    /**
     * An Integer, so an unset quantity reads null. Zero or negative values are accepted without
     * checks.
     */
    private Integer quantity;
    /** 业务id，同一业务id只扣一次 */
    private String bizId;
    /** 业务来源 */
    private String bizSource;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public Long getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(Long consumerId) {
        this.consumerId = consumerId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBizSource() {
        return bizSource;
    }

    public void setBizSource(String bizSource) {
        this.bizSource = bizSource;
    }
}
