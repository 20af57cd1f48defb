/*
 * Maps the stock row of one SKU, holding the total and used amounts from which available stock is
 * derived. create binds the row to an item and a SKU, both of which must already have ids, and
 * starts with nothing used. The row's own id stays null until insert.
 */
package cn.com.talrevex.creditsclub.goods.entity;

import cn.com.talrevex.creditsclub.manager.param.goods.GoodsAddParam;

/**
 * 商品库存信息表(t_item_sku_stock)，可用库存 = totalStock - usedStock
 */
public class ItemSkuStockEntity {

    private Long id;
    private Long itemId;
    private Long skuId;
    /** 总库存 */
    private Long totalStock;
    /** 已使用库存 */
    private Long usedStock;

    /**
     * An item without a stock limit may come without a total; it is stored as 0.
     */
    public static ItemSkuStockEntity create(GoodsAddParam param, Long itemId, Long skuId) {
        ItemSkuStockEntity entity = new ItemSkuStockEntity();
        entity.setItemId(itemId);
        entity.setSkuId(skuId);
        // A null total becomes 0L. For example, a total of 100 leaves 100 - 0 = 100 available,
        // while a missing total leaves 0 - 0 = 0.
        entity.setTotalStock(param.getTotalStock() == null ? 0L : param.getTotalStock());
        // Used stock always starts at 0, so a new row's available stock equals its total.
        entity.setUsedStock(0L);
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

    public Long getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(Long totalStock) {
        this.totalStock = totalStock;
    }

    public Long getUsedStock() {
        return usedStock;
    }

    public void setUsedStock(Long usedStock) {
        this.usedStock = usedStock;
    }
}
