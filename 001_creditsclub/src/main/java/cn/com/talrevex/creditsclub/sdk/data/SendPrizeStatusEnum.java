/*
 * Enumerates prize-draw states, each pairing an integer code with a description, and maps codes
 * back to constants through a static lookup table built when the class loads.
 */
package cn.com.talrevex.creditsclub.sdk.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 抽奖表发奖状态
 */
public enum SendPrizeStatusEnum {
	
	NO_LOTTERY(0,"不开奖"),
	NO(1,"未开奖"),
	EXECUTE(2,"开奖中"),
	ERROR(3,"开奖异常"),
	YES(4,"已开奖");
	
	private Integer type;
	private String desc;
	
	private SendPrizeStatusEnum(Integer type,String desc){
		this.type = type;
		this.desc = desc;
	}
	
	public Integer getType(){
		return type;
	}
	
	public String getDesc(){
		return desc;
	}
	 
	/**
	 * Filled by the static block below; codes 0 to 4 are all distinct, so no entry overwrites
	 * another.
	 */
	private static final Map<Integer,SendPrizeStatusEnum> MAP = new HashMap<>();
	
	static{
		for (SendPrizeStatusEnum spse : SendPrizeStatusEnum.values()) {
			MAP.put(spse.getType(), spse);
		}
	} 
	
	/**
	 * For example, getEnumByValue(4) gives YES, while a code outside 0 to 4, or null, gives null.
	 */
	public static SendPrizeStatusEnum getEnumByValue(Integer type){
		return MAP.get(type);
	}

	 
}
