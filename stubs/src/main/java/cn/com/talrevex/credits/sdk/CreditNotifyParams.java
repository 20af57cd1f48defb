/*
 * Stand-in for the maker's credits SDK (cn.com.talrevex.credits.sdk), which can't be had here:
 * only the members this program calls.
 */
package cn.com.talrevex.credits.sdk;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of the order result notification to the app developer's server.
 * Request map keys are the field names; timestamp is in epoch milliseconds.
 */
public class CreditNotifyParams {

    private boolean success;
    private String errorMessage;
    private String appKey;
    private String bizId;
    private String uid;
    private String orderNum;
    private Date timestamp;
    private String transfer;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    /** Mutable map of the set fields plus "appSecret" and "sign" (see SignTool); remove appSecret before sending. */
    public Map<String, String> toRequestMap(String appSecret) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("success", String.valueOf(success));
        fields.put("errorMessage", errorMessage);
        fields.put("appKey", appKey);
        fields.put("bizId", bizId);
        fields.put("uid", uid);
        fields.put("orderNum", orderNum);
        fields.put("timestamp", timestamp == null ? null : String.valueOf(timestamp.getTime()));
        fields.put("transfer", transfer);
        return SignTool.signedMap(fields, appSecret);
    }
}
