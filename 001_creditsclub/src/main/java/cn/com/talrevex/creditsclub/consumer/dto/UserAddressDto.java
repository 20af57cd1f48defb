/*
 * Extends the stored address, which holds only a division code, with the names of its province,
 * city, area and street, and joins them with the detail line into one display string.
 */
package cn.com.talrevex.creditsclub.consumer.dto;

import cn.com.talrevex.creditsclub.consumer.entity.UserAddressEntity;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户地址及其省市区街道名称
 */
public class UserAddressDto extends UserAddressEntity {

    private String addrProvince;

    private String addrCity;

    private String addrArea;

    private String addrStreet;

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

    /**
     * 完整地址: province, city, area, street and detail, blanks skipped.
     */
    public String getWholeAddressInfo() {
        StringBuilder sb = new StringBuilder();
        // Parts are joined with no separator and blank ones are skipped, so a province, city and
        // detail with an empty area and street give the three texts back to back; if every part is
        // blank, the result is an empty string.
        for (String part : new String[]{addrProvince, addrCity, addrArea, addrStreet, getAddrDetail()}) {
            if (StringUtils.isNotBlank(part)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
