/*
 * Wraps a single nullable order id for a take-prize call.
 */
package cn.com.talrevex.creditsclub.order.pramas;

/**
 * 领奖请求
 */
public class TakePrizeRequest {

    private Long orderId;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
}
