/*
 * Describes one SKU for the goods management view: its id, the merchant's own code, cumulative and
 * real-time stock, and a list of coupon batch entries, all held as plain mutable fields.
 */
package cn.com.talrevex.creditsclub.manager.vo.goods;

import java.util.List;

/**
 * sku vo
 *
 */
public class SkuVo {
    /** sku id */
    private Long skuId;
    /** 商家自定义编码 */
    private String merchantCoding;
    /** 累计库存 */
    private Long totalStock;
    /** 实时库存 */
    private Long stock;
    /** 批次信息 */
    private List<CouponVo> couponInfoList;

    public String getMerchantCoding() {
        return merchantCoding;
    }

    public void setMerchantCoding(String merchantCoding) {
        this.merchantCoding = merchantCoding;
    }

    /**
     * Unlike the statistics beans, the numeric fields here are boxed Long, so each getter returns
     * null until its setter runs.
     */
    public Long getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(Long totalStock) {
        this.totalStock = totalStock;
    }

    public Long getStock() {
        return stock;
    }

    public void setStock(Long stock) {
        this.stock = stock;
    }

    /**
     * The list reference is stored and returned as given, with no copy, so a change made through
     * either side is seen by both.
     */
    public List<CouponVo> getCouponInfoList() {
        return couponInfoList;
    }

    public void setCouponInfoList(List<CouponVo> couponInfoList) {
        this.couponInfoList = couponInfoList;
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }
}
