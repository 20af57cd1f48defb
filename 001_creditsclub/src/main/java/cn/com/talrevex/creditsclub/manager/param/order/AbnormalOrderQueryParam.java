/*
 * Adds a developer order number filter to the pending-delivery order query. It inherits that
 * query's user, order, time and paging filters.
 */
package cn.com.talrevex.creditsclub.manager.param.order;

/**
 * 异常订单查询参数
 */
public class AbnormalOrderQueryParam extends DeliverOrderQueryParam {

    /** 开发者订单号 */
    private String developerNo;

    public String getDeveloperNo() {
        return developerNo;
    }

    public void setDeveloperNo(String developerNo) {
        this.developerNo = developerNo;
    }
}
