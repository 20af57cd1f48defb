package cn.com.talrevex.creditsclub.sdk.data;

/**
 * Read-only view of an option; degree comes back as a String, not a number.
 */
public interface Option {
	
	/** 选项编号 */
	String getId();
	
	/** 选项名称 */
	String getName();
	
	/** 角标 */
	Integer getIndex();

	/** 发奖-奖项编号 */
	String getPrizeId();

	/** 发奖-奖项类型 */
	Integer getPrizeType();

	/** 发奖-奖项引用编号 */
	String getRefId();

	/** 发奖-奖项引用类型 */
	String getRefType();
	
	/** 积分-金额 */
	String getDegree();
	
    /** 项目-选项icon url */
    String getIcon();
    
    /** 项目-选项icon url2 */
    String getIcon2();

}
