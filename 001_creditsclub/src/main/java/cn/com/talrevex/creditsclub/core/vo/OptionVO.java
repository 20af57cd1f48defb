/*
 * Holds a prize option of a rule as a mutable bean that implements Option. Each field has a plain
 * getter and setter with no checks or defaults, so every field starts null. It carries the same
 * name, degree, refId, refType, icon and icon2 fields as PrizeVO, and prizeType has the same
 * Integer type as PrizeVO's type.
 */
package cn.com.talrevex.creditsclub.core.vo;

import cn.com.talrevex.creditsclub.sdk.data.Option;

/**
 * 规则奖项信息
 */
public class OptionVO implements Option {

    /**
     * The option's own id, held in a field separate from prizeId.
     */
    private String id;
    private String name;
    /**
     * A nullable Integer, so code that sorts or compares options by index has to handle an unset
     * value.
     */
    private Integer index;
    private String prizeId;
    /**
     * Integer rather than int, so an option built without a prize type reads null, not 0.
     */
    private Integer prizeType;
    private String refId;
    private String refType;
    /**
     * Kept as a String, so the setter accepts any text without parsing it.
     */
    private String degree;
    private String icon;
    /**
     * A second icon held apart from icon. Setting one does not touch the other.
     */
    private String icon2;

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

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public Integer getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(Integer prizeType) {
        this.prizeType = prizeType;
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

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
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
}
