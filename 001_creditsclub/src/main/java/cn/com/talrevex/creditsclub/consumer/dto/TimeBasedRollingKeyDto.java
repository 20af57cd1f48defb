/*
 * Holds one secret key with the window of milliseconds in which it applies; isMatch tests a moment
 * against that half-open window, and toString prints only the window, so logging the object does
 * not print the key.
 */
package cn.com.talrevex.creditsclub.consumer.dto;

/**
 * A secret key valid from startTimeMillis (inclusive) to endTimeMillis (exclusive).
 */
public class TimeBasedRollingKeyDto {

    private String secretKey;

    private long startTimeMillis;

    private long endTimeMillis;

    public boolean isMatch(long timeMillis) {
        // With start 1000 and end 2000, the times 1000 and 1999 match but 2000 does not, so two
        // windows that share an edge never both match.
        return timeMillis >= startTimeMillis && timeMillis < endTimeMillis;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    /**
     * The key itself is left out.
     */
    @Override
    public String toString() {
        return "[" + startTimeMillis + "," + endTimeMillis + ")";
    }
}
