/*
 * Holds prize data as a mutable bean with a plain getter and setter for each field. Stock figures
 * are nullable Longs, and type is an Integer.
 */
package cn.com.talrevex.creditsclub.core.vo;

/**
 * 奖品信息
 */
public class PrizeVO {

    private String id;
    private String name;
    /**
     * stock and usedStock are set independently. The class never compares them, so a value of
     * usedStock above stock is accepted unchanged.
     */
    private Long stock;
    private Long usedStock;
    /**
     * Integer, so an unset type reads null rather than 0.
     */
    private Integer type;
    private String icon;
    /**
     * Held separately from icon. Each setter changes only its own field.
     */
    private String icon2;
    private String degree;
    /**
     * refId and refType are plain Strings with no validation, and either may stay null.
     */
    private String refId;
    private String refType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getStock() {
        return stock;
    }

    public void setStock(Long stock) {
        this.stock = stock;
    }

    public Long getUsedStock() {
        return usedStock;
    }

    public void setUsedStock(Long usedStock) {
        this.usedStock = usedStock;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getRefType() {
        return refType;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }
}
