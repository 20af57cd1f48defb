/*
 * Request holder with six mutable fields for creating an award order: activity, consumer, item, a
 * pass-through string, an extension JSON string and a business id. Accessors store and return
 * values unchanged.
 */
package cn.com.talrevex.creditsclub.order.pramas;

/**
 * 发奖请求
 */
public class OrderCreateRequest {

    /** 活动id */
    private String actId;

    /**
     * consumerId and itemId are boxed Longs and read null until they are set.
     */
    private Long consumerId;

    private Long itemId;

    /** 透传字段 */
    private String transfer;

    /**
     * extJson is kept as text and is not parsed here.
     */
    private String extJson;

    /** 业务唯一id */
    private String bizId;

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public Long getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(Long consumerId) {
        this.consumerId = consumerId;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }
}
