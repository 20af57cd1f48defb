/*
 * View of one coupon batch for a SKU: its validity window, how many coupons it holds and how many
 * were received, and a coupon's link, code and password. The remaining count is not stored and
 * must be derived; for example, a total of 50 with 20 received leaves 30.
 */
package cn.com.talrevex.creditsclub.manager.vo.goods;

import java.util.Date;

/**
 * 批次 vo
 */
public class CouponVo {
    /** 批次id */
    private Long batchId;
    /** sku id */
    private Long skuId;
    /** 批次开始时间 */
    private Date batchStartTime;
    /** 批次结束时间 */
    private Date batchEndTime;
    /** 总数 */
    private Long totalCount;
    /** 已领取数 */
    private Long receivedCount;
    /** 链接 */
    private String link;
    /** 券码 */
    private String code;
    /** 密码 */
    private String password;

    public Long getBatchId() {
        return batchId;
    }

    public void setBatchId(Long batchId) {
        this.batchId = batchId;
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public Date getBatchStartTime() {
        return batchStartTime;
    }

    public void setBatchStartTime(Date batchStartTime) {
        this.batchStartTime = batchStartTime;
    }

    public Date getBatchEndTime() {
        return batchEndTime;
    }

    public void setBatchEndTime(Date batchEndTime) {
        this.batchEndTime = batchEndTime;
    }

    /**
     * Both counts are boxed Longs and may be null. Check them before subtracting, since unboxing a
     * null throws.
     */
    public Long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

    public Long getReceivedCount() {
        return receivedCount;
    }

    public void setReceivedCount(Long receivedCount) {
        this.receivedCount = receivedCount;
    }

    /**
     * link, code and password mirror the columns of the same names in ItemCouponEntity. There, a
     * link item fills only link and other items fill only code.
     */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
