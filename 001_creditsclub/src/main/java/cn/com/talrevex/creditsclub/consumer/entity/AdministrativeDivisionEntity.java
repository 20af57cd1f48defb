/*
 * Plain bean for one administrative division row: its code, its name and its level number as
 * listed in the class comment.
 */
package cn.com.talrevex.creditsclub.consumer.entity;

/**
 * 行政区划. adLevel: 1 province, 2 city, 3 area, 4 street.
 */
public class AdministrativeDivisionEntity {

    private String adCode;

    private String adName;

    /**
     * Boxed, so a row without a level reads as null rather than 0.
     */
    private Integer adLevel;

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public Integer getAdLevel() {
        return adLevel;
    }

    public void setAdLevel(Integer adLevel) {
        this.adLevel = adLevel;
    }
}
