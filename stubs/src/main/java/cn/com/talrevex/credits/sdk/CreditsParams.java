/*
 * Stand-in for the maker's credits SDK (cn.com.talrevex.credits.sdk), which can't be had here:
 * only the members this program calls.
 */
package cn.com.talrevex.credits.sdk;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters shared by the add-credits and consume-credits calls to the app developer's server.
 * Request map keys are the field names; timestamp is in epoch milliseconds.
 */
public abstract class CreditsParams {

    private String appKey;
    private Long credits;
    private String orderNum;
    private String uid;
    private Date timestamp;
    private String type;
    private String description;
    private String transfer;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCredits(Long credits) {
        this.credits = credits;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    /** Mutable map of the set fields plus "appSecret" and "sign" (see SignTool); remove appSecret before sending. */
    public Map<String, String> toRequestMap(String appSecret) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("appKey", appKey);
        fields.put("credits", credits == null ? null : String.valueOf(credits));
        fields.put("orderNum", orderNum);
        fields.put("uid", uid);
        fields.put("timestamp", timestamp == null ? null : String.valueOf(timestamp.getTime()));
        fields.put("type", type);
        fields.put("description", description);
        fields.put("transfer", transfer);
        return SignTool.signedMap(fields, appSecret);
    }
}
