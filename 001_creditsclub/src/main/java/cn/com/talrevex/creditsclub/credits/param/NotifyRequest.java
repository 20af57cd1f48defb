/*
 * Serializable message that reports whether an order succeeded, which NotifyToDeveloper turns into
 * a GET request to the developer endpoint.
 */
package cn.com.talrevex.creditsclub.credits.param;

import java.io.Serializable;

/**
 * 通知请求参数.
 * 
 */
public class NotifyRequest implements Serializable {

    private static final long serialVersionUID = 8764247134971928898L;

	/**
	 * Starts every String field at empty rather than null, so a request built without setters
	 * still passes non-null values to the parameter builder, and its blank transfer is skipped.
	 */
	public NotifyRequest() {
    	this.devBizId="";
    	this.errorMessage="";
    	this.talrevexOrderNo="";
    	this.transfer="";
    }
    /**
     * Used only to look up the partner user id, which is sent as the uid parameter.
     */
    private Long consumerId;
	/**
	 * Defaults to false until it is set.
	 */
	private boolean success;
	
	/**
	 * 自己系统的bizId
	 */
	private String devBizId;
	
	/**
	 * 错误信息.
	 */
	private String errorMessage;
	
	/**
	 * 兑吧订单号.
	 */
	private String talrevexOrderNo;
	
	/**
	 * 透传字段.
	 */
	private String transfer;
	
	public Long getConsumerId() {
		return consumerId;
	}
	public void setConsumerId(Long consumerId) {
		this.consumerId = consumerId;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getDevBizId() {
		return devBizId;
	}
	public void setDevBizId(String devBizId) {
		this.devBizId = devBizId;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public String getTalrevexOrderNo() {
		return talrevexOrderNo;
	}
	public void setTalrevexOrderNo(String talrevexOrderNo) {
		this.talrevexOrderNo = talrevexOrderNo;
	}
	public String getTransfer() {
		return transfer;
	}
	public void setTransfer(String transfer) {
		this.transfer = transfer;
	}
	
}
