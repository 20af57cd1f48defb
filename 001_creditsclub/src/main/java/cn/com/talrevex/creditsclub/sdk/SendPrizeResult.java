/*
 * Reports a prize send's outcome, record id and message.
 */
package cn.com.talrevex.creditsclub.sdk;

public interface SendPrizeResult {
    boolean isSuccess();

    /**
     * 返回错误时, recordId为null
     */
    Long getRecordId();

    /**
     * 提示信息
     */
    String getMsg();
}
