/*
 * Mutable bean carrying the outcome of a call to the developer server. success and callbackType
 * give the result, message holds the response text or exception text, and bizId, bizType,
 * consumerId and sourceRelationId tie it back to the business record.
 */
package cn.com.talrevex.creditsclub.credits.param;

/**
 * 开发者服务器请求结果，交给回调处理器
 */
public class ThirdCallbackResp {

    /** completed / failed */
    private String callbackType;

    /** 响应内容或异常信息 */
    private String message;

    /**
     * A primitive boolean, so a response whose success was never set reads false.
     */
    private boolean success;

    /**
     * bizId and bizType identify the business record as Strings. No check here makes them agree.
     */
    private String bizId;

    private String bizType;

    /**
     * Nullable Long, so a response built without a consumer reads null.
     */
    private Long consumerId;

    /**
     * A String id kept alongside bizId. The class leaves both to the caller.
     */
    private String sourceRelationId;

    public String getCallbackType() {
        return callbackType;
    }

    public void setCallbackType(String callbackType) {
        this.callbackType = callbackType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public Long getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(Long consumerId) {
        this.consumerId = consumerId;
    }

    public String getSourceRelationId() {
        return sourceRelationId;
    }

    public void setSourceRelationId(String sourceRelationId) {
        this.sourceRelationId = sourceRelationId;
    }
}
