/*
 * Maps one row of the item SKU table, which ties an item to its stock row and carries a merchant
 * code. create fills only the item id and the merchant code. The stock id comes later, because the
 * stock row needs this SKU's id before it can be built.
 */
package cn.com.talrevex.creditsclub.goods.entity;

import cn.com.talrevex.creditsclub.manager.param.goods.GoodsAddParam;

/**
 * 商品规格表(t_item_sku)
 */
public class ItemSkuEntity {

    private Long id;
    private Long itemId;
    /** 库存id */
    private Long stockId;
    /** 商家自定义编码 */
    private String merchantCoding;

    /**
     * The stock id is set after the stock row is inserted.
     */
    public static ItemSkuEntity create(GoodsAddParam param, Long itemId) {
        ItemSkuEntity entity = new ItemSkuEntity();
        entity.setItemId(itemId);
        entity.setMerchantCoding(param.getMerchantCoding());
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

    public Long getStockId() {
        return stockId;
    }

    public void setStockId(Long stockId) {
        this.stockId = stockId;
    }

    public String getMerchantCoding() {
        return merchantCoding;
    }

    public void setMerchantCoding(String merchantCoding) {
        this.merchantCoding = merchantCoding;
    }
}
