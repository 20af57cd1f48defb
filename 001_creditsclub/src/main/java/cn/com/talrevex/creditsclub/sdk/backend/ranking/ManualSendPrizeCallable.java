/*
 * Single-method callback type, so a lambda can implement it.
 */
package cn.com.talrevex.creditsclub.sdk.backend.ranking;

@FunctionalInterface
public interface ManualSendPrizeCallable {

	/**
	 * 发奖方法，返回奖项ID
	 */
	public String doSendPrize(Integer idx, String userId);
	
}
