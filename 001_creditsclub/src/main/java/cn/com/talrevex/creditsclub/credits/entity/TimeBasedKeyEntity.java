/*
 * Holds one secret-key row. validDay is kept as text in yyyy-MM-dd form, not as a Date, so
 * comparisons on it are string comparisons. keyUseType is a nullable Integer.
 */
package cn.com.talrevex.creditsclub.credits.entity;

/**
 * One secret key per use type and day.
 */
public class TimeBasedKeyEntity {

    /**
     * KeyUseTypeEnums type
     */
    private Integer keyUseType;

    /**
     * 生效日期 yyyy-MM-dd
     */
    private String validDay;

    /**
     * Stored as given. The class neither encrypts nor checks it.
     */
    private String secretKey;

    public Integer getKeyUseType() {
        return keyUseType;
    }

    public void setKeyUseType(Integer keyUseType) {
        this.keyUseType = keyUseType;
    }

    public String getValidDay() {
        return validDay;
    }

    public void setValidDay(String validDay) {
        this.validDay = validDay;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
