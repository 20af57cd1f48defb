/*
 * Maps one pre-allocated stock row: the quantity of an item's SKU set aside for a project. equals
 * and hashCode use only the project id and the item id. Two rows for the same project and item
 * therefore compare equal even when SKU, quantity, source or database id differ. Sets and maps
 * keyed on these rows thus pair an old row with its new version.
 */
package cn.com.talrevex.creditsclub.goods.entity;

import java.util.Objects;

/**
 * 商品SKU预存库存表(t_sku_pre_stock)，一个项目一个商品一行
 */
public class SkuPreStockEntity {

    private Long id;
    /** 项目id */
    private String projectId;
    private Long itemId;
    private Long skuId;
    /** 预分配数量 */
    private Long quantity;
    /** 业务来源 */
    private String bizSource;

    public SkuPreStockEntity() {
    }

    /**
     * Builds a row not yet stored, so the id is left null.
     */
    public SkuPreStockEntity(String projectId, Long itemId, Long skuId, Long quantity, String bizSource) {
        this.projectId = projectId;
        this.itemId = itemId;
        this.skuId = skuId;
        this.quantity = quantity;
        this.bizSource = bizSource;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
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

    public Long getQuantity() {
        return quantity;
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    public String getBizSource() {
        return bizSource;
    }

    public void setBizSource(String bizSource) {
        this.bizSource = bizSource;
    }

    /**
     * Same project and item is the same row; the project sync matches old and new rows this way.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SkuPreStockEntity that = (SkuPreStockEntity) o;
        // Objects.equals treats two nulls as equal. Two rows that both lack a project id, or both
        // lack an item id, still match on that field.
        return Objects.equals(projectId, that.projectId) && Objects.equals(itemId, that.itemId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares, so equal rows share a hash. Adding a
        // field to one method but not the other would break HashSet and HashMap lookups.
        return Objects.hash(projectId, itemId);
    }
}
