package cn.com.talrevex.creditsclub.sdk.data;

/**
 * @描述 积分抵扣卷
 *
 */
public interface CreditsRecord {
	
	/** 积分抵扣卷-编号*/
	String getTicketNum();
	
	/** 积分抵扣卷-项目编号*/
	String getProjectId();
	
	/** 积分抵扣卷-玩法编号 */
	String getPlaywayId();
	
	/** 积分抵扣卷-方法编号 */
	String getActionId();
	
	/** 积分抵扣卷-用户编号 */
	String getUserId();
	
	/** 积分抵扣卷-积分数量 */
	Long getQuantity();
	
	/** 积分抵扣卷-状态 */
	Integer getState();
	
	/** 积分抵扣卷-是否使用 */
	Boolean getUsed();
	
	/** 积分抵扣卷-使用记录编号*/
	Long getUseSideRecordId();
	
	/** 积分抵扣卷-发放bizId */
	String getBizId();
	
	/** 积分抵扣卷-附加数据*/
	String getExtra();
	
}
