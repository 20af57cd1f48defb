/*
 * Combines a shipment's carrier name and tracking number with the item name and the recipient's
 * name, mobile and address in one flat, mutable object. It has no date fields, so unlike the other
 * order rows nothing here depends on a Jackson date format.
 */
package cn.com.talrevex.creditsclub.manager.vo.order;

/**
 * 订单物流信息
 */
public class OrdersExpressVo {

    private String expressName;

    private String expressNo;

    private String itemName;

    private String userName;

    private String mobile;

    /** 完整收货地址 */
    private String address;

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    /**
     * expressNo is a String, so leading zeros or letters in a tracking number are kept exactly as
     * given.
     */
    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
