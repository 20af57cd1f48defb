package cn.com.talrevex.creditsclub.sdk.data;

import java.util.Date;

/**
 * @描述 用户积分记录
 *
 */
public interface UserSpRecord {
	
	/** 记录编号 */
	Long getId();

	/** 项目编号 */
	String getProjectId();

	/** 玩法编号 */
	String getPlaywayId();

	/** 方法编号 */
	String getActionId();

	/** 用户编号 */
	String getUserId();

	/** 积分编号 */
	String getSpId();

	/** 变化类型(+/-) */
	String getChangedType();

	/** 积分数量 */
	Long getQuantity();

	/** 创建时间 */
	Date getGmtCreate();

	/** 修改时间 */
	Date getGmtModified();

}
