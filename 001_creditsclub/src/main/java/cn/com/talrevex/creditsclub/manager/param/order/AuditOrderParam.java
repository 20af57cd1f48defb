/*
 * Request to approve or reject one order. It names the order id, the decision and a reason for
 * rejection.
 */
package cn.com.talrevex.creditsclub.manager.param.order;

import javax.validation.constraints.NotNull;

/**
 * 订单审核参数
 */
public class AuditOrderParam {

    /**
     * Rejected when null once validation runs.
     */
    @NotNull(message = "订单id不能为空")
    private Long orderId;

    /** 通过或拒绝 */
    private boolean pass;

    /** 拒绝原因 */
    private String failReason;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    /**
     * pass is a primitive, so a request that omits it binds as false, the reject case.
     */
    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }
}
