/*
 * Serializable carrier of the common fields for a credits change: which consumer, how many
 * credits, which business event and the text passed through to the partner. AddCreditsToDeveloper
 * reads it to build the outgoing parameters, to fill the caller callback and to write the credits
 * log row.
 */
package cn.com.talrevex.creditsclub.credits.param;

import cn.com.talrevex.creditsclub.credits.enums.SourceBizTypeEnum;

import java.io.Serializable;

/**
 * 积分请求基础参数.
 * 
 */
public class BaseCreditsRequest implements Serializable {

	private static final long serialVersionUID = 5960281602848955321L;

	/**
	 * Local consumer key; submit looks up the consumer record from it to find the partner user id.
	 */
	private Long consumerId;

	/**
	 * AddCreditsToDeveloper.submit fills this from the consumer record, overwriting any value the
	 * caller set.
	 */
	private String partnerUserId;

	/**
	 * 数量.
	 */
	private Long credits;

	/**
	 * 透传字段.
	 */
	private String transfer = "";

	/**
	 * 业务维度. 存储到积分流水表的relation_type字段
	 */
	private SourceBizTypeEnum bizType;

	/**
	 * 业务的唯一ID,回调的时候，回传.
	 */
	private String bizId;

	/**
	 * 业务相关联的Id. 存储到积分流水表的relation_id字段
	 */
	private String sourceRelationId;

	/**
	 * 描述.
	 */
	private String description = "";

	public String getPartnerUserId() {
		return partnerUserId;
	}

	public void setPartnerUserId(String partnerUserId) {
		this.partnerUserId = partnerUserId;
	}

	public SourceBizTypeEnum getBizType() {
		return bizType;
	}

	public void setBizType(SourceBizTypeEnum bizType) {
		this.bizType = bizType;
	}

	public Long getConsumerId() {
		return consumerId;
	}

	public void setConsumerId(Long consumerId) {
		this.consumerId = consumerId;
	}

	public Long getCredits() {
		return credits;
	}

	public void setCredits(Long credits) {
		this.credits = credits;
	}

	/**
	 * Defaults to empty, and buildParams leaves a blank value out of the outgoing request.
	 */
	public String getTransfer() {
		return transfer;
	}

	public void setTransfer(String transfer) {
		this.transfer = transfer;
	}

	public String getBizId() {
		return bizId;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public String getSourceRelationId() {
		return sourceRelationId;
	}

	public void setSourceRelationId(String sourceRelationId) {
		this.sourceRelationId = sourceRelationId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
