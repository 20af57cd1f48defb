/*
 * Base result of handling a payment callback, extended by provider replies such as the Alipay one.
 * It records whether the callback was a repeat, whether the recharge succeeded, the pay record ID,
 * the recharging user and the amount.
 */
package cn.com.talrevex.creditsclub.sdk.pay;

import java.io.Serializable;

/**
 * 支付回调基类
 */
public class BasePayNotifyResp implements Serializable {
    private static final long serialVersionUID = 7548041846477622423L;
    /**
     * 是否是重复回调
     */
    private boolean notifyRepeat;
    /**
     * 回调结果是否充值成功
     */
    private boolean chargeSuccess;
    /**
     * 支付记录ID
     */
    private Long payRecordId;
    /**
     * 充值用户ID
     */
    private String userId;
    /**
     * 充值金额
     */
    private long amount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isChargeSuccess() {
        return chargeSuccess;
    }

    public void setChargeSuccess(boolean chargeSuccess) {
        this.chargeSuccess = chargeSuccess;
    }

    public boolean isNotifyRepeat() {
        return notifyRepeat;
    }

    public void setNotifyRepeat(boolean notifyRepeat) {
        this.notifyRepeat = notifyRepeat;
    }

    public Long getPayRecordId() {
        return payRecordId;
    }

    public void setPayRecordId(Long payRecordId) {
        this.payRecordId = payRecordId;
    }

    /**
     * The amount is a primitive long, so it reads 0 when never set, while payRecordId and userId
     * read null.
     */
    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
