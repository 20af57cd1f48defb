/*
 * Local record of a WeChat payment's state. Status 0 means not recharged and 1 means paid. The
 * paying bank is held in the field spelled payBnak, and the accessors keep that spelling.
 */
package cn.com.talrevex.creditsclub.sdk.pay;

import java.io.Serializable;

/**
 * 微信支付本地状态
 */
public class WxPayStatus implements Serializable {
    private static final long serialVersionUID = 8062995086679727480L;
    /**
     * 0 未充值
     * 1 支付成功
     */
    private int status;

    /**
     * 支付银行
     */
    private String payBnak;

    public String getPayBnak() {
        return payBnak;
    }

    public void setPayBnak(String payBnak) {
        this.payBnak = payBnak;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
