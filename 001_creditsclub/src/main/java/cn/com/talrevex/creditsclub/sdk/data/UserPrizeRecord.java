package cn.com.talrevex.creditsclub.sdk.data;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

/**
 * 用户奖项记录
 */
public interface UserPrizeRecord {
	
	/** 记录编号 */
	Long getId();

	/** 奖项编号 */
	String getPrizeId();

	/** 策略编号 */
	String getStrategyId();

	/** 拓展字段 */
	JSONObject getExtra();

	/** 创建时间 */
	Date getGmtCreate();

}
