/*
 * Maps one stock consumption record: a quantity deducted from a stock row for one business id and
 * source, plus the id and type of the record it issued. bizId is unique in the table, so one
 * business id can own at most one record. A repeated deduction or a rollback for that id has to
 * find and reuse the existing row rather than add another. All fields are plain values set through
 * setters.
 */
package cn.com.talrevex.creditsclub.goods.entity;

/**
 * 库存消耗记录表(t_sku_consume_stock)，bizId唯一
 */
public class SkuConsumeStockEntity {

    private Long id;
    /**
     * Stock row the quantity was deducted from. A rollback returns the quantity to this row.
     */
    private Long stockId;
    /** 业务id */
    private String bizId;
    /** 业务来源 */
    private String bizSource;
    /**
     * Boxed, so an unset quantity is null, not 0. Callers must set it before storing.
     */
    private Integer quantity;
    /** 0-已扣减 1-已回滚 */
    private Integer status;
    /** 发放的券id */
    private Long recordId;
    /** 记录类型 */
    private String recordType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStockId() {
        return stockId;
    }

    public void setStockId(Long stockId) {
        this.stockId = stockId;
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

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }
}
