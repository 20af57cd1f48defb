package cn.com.talrevex.creditsclub.sdk.data;

import java.util.Date;

/**
 * @描述 邀请关系
 *
 */
public interface UserRelation {
	
	/** 记录编号 */
	Long getId();

	/** 项目编号 */
	String getProjectId();

	/** 用户编号 */
	String getUserId();

	/** 邀请人编号 */
	String getRelationUserId();

	/** 拓展字段 */
	String getExtra();

	/** 创建时间 */
	Date getGmtCreate();

	/** 修改时间 */
	Date getGmtModified();

}
