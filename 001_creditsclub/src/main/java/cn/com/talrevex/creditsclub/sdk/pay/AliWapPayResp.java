/*
 * Serializable holder that pairs a recharge record ID with the Alipay payment address. Both fields
 * are null until their setters run, and nothing is validated.
 */
package cn.com.talrevex.creditsclub.sdk.pay;

import java.io.Serializable;

public class AliWapPayResp implements Serializable {
    private static final long serialVersionUID = -3744320665636734583L;
    /**
     * 充值记录ID
     */
    private Long payRecordId;
    /**
     * 阿里支付地址
     */
    private String payUrl;

    public Long getPayRecordId() {
        return payRecordId;
    }

    public void setPayRecordId(Long payRecordId) {
        this.payRecordId = payRecordId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
