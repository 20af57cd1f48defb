/*
 * Serializable reply from submitting a WeChat mobile-web payment, carrying the pay record ID and
 * mwebUrl. Both are null until their setters run, and nothing is validated.
 */
package cn.com.talrevex.creditsclub.sdk.pay;

import java.io.Serializable;

/**
 * 微信支付提交接口 响应对象
 */
public class WxWapPayResp implements Serializable {
    private static final long serialVersionUID = -2193661541822709011L;
    /**
     * 支付记录ID
     */
    private Long payRecordId;

    private String mwebUrl;

    public Long getPayRecordId() {
        return payRecordId;
    }

    public void setPayRecordId(Long payRecordId) {
        this.payRecordId = payRecordId;
    }

    public String getMwebUrl() {
        return mwebUrl;
    }

    public void setMwebUrl(String mwebUrl) {
        this.mwebUrl = mwebUrl;
    }
}
