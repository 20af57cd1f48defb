/*
 * Supplies one type string, which the backend demo passes to manualSendPrize.
 */
package cn.com.talrevex.creditsclub.sdk.backend.ranking;

/**
 * 榜单类型复写接口
 */
public interface RankingType {
	
	public String getType();

}
