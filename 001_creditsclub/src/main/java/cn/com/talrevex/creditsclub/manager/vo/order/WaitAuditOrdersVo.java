/*
 * Flat row for an awaiting-audit listing that carries two timestamps. Unlike the other list rows,
 * its key field is named orderId.
 */
package cn.com.talrevex.creditsclub.manager.vo.order;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * 待审核订单列表项
 */
public class WaitAuditOrdersVo {

    /**
     * Named orderId rather than id, so the JSON that Jackson produces from this class uses the key
     * orderId.
     */
    private Long orderId;

    private String partnerUserId;

    private String itemName;

    /** 来源 */
    private String source;

    /** 领奖时间 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date takePrizeTime;

    /**
     * takePrizeTime and gmtCreate use the same pattern and zone, so their text forms sort in time
     * order. For example, 12:00 UTC becomes 20:00 for both fields.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date gmtCreate;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getPartnerUserId() {
        return partnerUserId;
    }

    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Date getTakePrizeTime() {
        return takePrizeTime;
    }

    public void setTakePrizeTime(Date takePrizeTime) {
        this.takePrizeTime = takePrizeTime;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
