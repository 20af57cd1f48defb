/*
 * Mutable SendPrizeResult filled in through setters for the success flag, record id and message.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl;

import cn.com.talrevex.creditsclub.sdk.SendPrizeResult;

public class SendPrizeResultImpl implements SendPrizeResult {

    /**
     * Starts true, so a caller only needs setSuccess(false) to report a failure.
     */
    private boolean success = true;

    private Long recordId;

    private String msg;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public Long getRecordId() {
        return recordId;
    }

    @Override
    public String getMsg() {
        return msg;
    }
}
