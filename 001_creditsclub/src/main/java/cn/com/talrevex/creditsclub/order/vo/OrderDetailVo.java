/*
 * Flattened view of one order for a detail page. It gathers status and display text, item data,
 * the failure reason, coupon data, a split shipping address with recipient name and phone, and
 * delivery time with carrier and tracking number. Every accessor stores or returns the value
 * unchanged. Nothing derives statusText from status or checks which fields fit which prize kind.
 * Unlike the list rows, deliveryTime has no Jackson format annotation, so its JSON form follows
 * the mapper's default Date handling.
 */
package cn.com.talrevex.creditsclub.order.vo;

import java.util.Date;

/**
 * 订单详情页展示数据
 */
public class OrderDetailVo {

    private Long orderId;

    /**
     * status and statusText are set independently, so a caller that changes one must also update
     * the other or the two can disagree.
     */
    private String status;

    private String statusText;

    private String itemType;

    private String itemName;

    private String itemDesc;

    private String itemPic;

    private String failReason;

    /**
     * The four coupon fields are independent strings, and nothing here requires any of them to be
     * present.
     */
    private String couponType;

    private String couponCode;

    private String couponLink;

    private String couponPassword;

    /**
     * The address is held as five separate parts (province, city, area, street and detail),
     * whereas the order list rows keep one joined address string.
     */
    private String addrProvince;

    private String addrCity;

    private String addrArea;

    private String addrStreet;

    private String addrDetail;

    private String userName;

    /**
     * The field is named userPhone here, while DeliverOrdersVo and OrdersExpressVo use mobile, so
     * the JSON keys differ between these views.
     */
    private String userPhone;

    /** 发货时间 */
    private Date deliveryTime;

    /**
     * expressName and expressNo read as null until they are set.
     */
    private String expressName;

    private String expressNo;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemPic() {
        return itemPic;
    }

    public void setItemPic(String itemPic) {
        this.itemPic = itemPic;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponLink() {
        return couponLink;
    }

    public void setCouponLink(String couponLink) {
        this.couponLink = couponLink;
    }

    public String getCouponPassword() {
        return couponPassword;
    }

    public void setCouponPassword(String couponPassword) {
        this.couponPassword = couponPassword;
    }

    public String getAddrProvince() {
        return addrProvince;
    }

    public void setAddrProvince(String addrProvince) {
        this.addrProvince = addrProvince;
    }

    public String getAddrCity() {
        return addrCity;
    }

    public void setAddrCity(String addrCity) {
        this.addrCity = addrCity;
    }

    public String getAddrArea() {
        return addrArea;
    }

    public void setAddrArea(String addrArea) {
        this.addrArea = addrArea;
    }

    public String getAddrStreet() {
        return addrStreet;
    }

    public void setAddrStreet(String addrStreet) {
        this.addrStreet = addrStreet;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public Date getDeliveryTime() {
        return deliveryTime;
    }

    /**
     * Stores the caller's Date itself, so later changes to that object alter this view.
     */
    public void setDeliveryTime(Date deliveryTime) {
        this.deliveryTime = deliveryTime;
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
