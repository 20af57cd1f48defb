/*
 * Order list filter that adds partner user, order id and order status to BaseQueryParam's paging,
 * time range and item type. Paging therefore defaults to page 1 with 10 rows.
 */
package cn.com.talrevex.creditsclub.manager.param.order;

import cn.com.talrevex.creditsclub.manager.param.BaseQueryParam;

/**
 * 订单查询参数
 */
public class OrderQueryParam extends BaseQueryParam {

    private String partnerUserId;

    /**
     * The order id and status are strings, matching DeliverOrderQueryParam rather than the Long
     * order ids of the update params.
     */
    private String orderId;

    private String orderStatus;

    public String getPartnerUserId() {
        return partnerUserId;
    }

    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
