/*
 * Request to set the express company name and tracking number on one order.
 */
package cn.com.talrevex.creditsclub.manager.param.order;

import javax.validation.constraints.NotNull;

/**
 * 物流信息更新参数
 */
public class ExpressInfoUpdateParam {

    /**
     * Only the order id is required. A null express name or number passes validation.
     */
    @NotNull(message = "订单id不能为空")
    private Long orderId;

    private String expressName;

    private String expressNo;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }
}
