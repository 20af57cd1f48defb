/*
 * Plain bean for a user's delivery address: the owner's id, the recipient's name and phone, the
 * street-level division code and the free-text detail line.
 */
package cn.com.talrevex.creditsclub.consumer.entity;

/**
 * 用户收货地址, one per consumer. addrCode is the 9-digit street code.
 */
public class UserAddressEntity {

    private Long id;

    /**
     * Id of the owning consumer; the class comment allows one address per consumer.
     */
    private Long consumerId;

    private String userName;

    private String userPhone;

    /**
     * Nine digits per the class comment; UserAddressDto carries the names of the province, city,
     * area and street beside it.
     */
    private String addrCode;

    private String addrDetail;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(Long consumerId) {
        this.consumerId = consumerId;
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

    public String getAddrCode() {
        return addrCode;
    }

    public void setAddrCode(String addrCode) {
        this.addrCode = addrCode;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }
}
