/*
 * Carries the result of a stock deduction back to its caller: the issued coupon code, that
 * coupon's id and its link. Any field a caller leaves unset stays null.
 */
package cn.com.talrevex.creditsclub.goods.dto;

/**
 * 扣库存结果
 */
public class StockResDto {

    /** 发放的券码 */
    private String code;
    /** 券id */
    private Long couponId;
    /** 券链接 */
    private String url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
