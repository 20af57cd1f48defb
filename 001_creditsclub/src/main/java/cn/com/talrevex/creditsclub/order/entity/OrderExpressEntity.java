/*
 * Mutable holder that links one shipment record to an order through orderId, with carrier name,
 * tracking number, and creation and modification times.
 */
package cn.com.talrevex.creditsclub.order.entity;

import java.util.Date;

/**
 * 订单物流信息，表 t_order_express
 */
public class OrderExpressEntity {

    private Long id;

    /**
     * Boxed Long that refers to an order's id. Nothing here checks that the order exists or that
     * only one record exists per order.
     */
    private Long orderId;

    private String expressName;

    private String expressNo;

    /** 发货时间 */
    private Date gmtCreate;

    private Date gmtModified;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public Date getGmtCreate() {
        return gmtCreate;
    }

    /**
     * Stores the passed Date reference without copying it.
     */
    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }
}
