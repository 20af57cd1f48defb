/*
 * Outcome of a prize send: success flag, record id and message.
 */
package cn.com.talrevex.creditsclub;

public interface SendPrizeResult {

	boolean isSuccess();

	Long getRecordId();

	String getMsg();

}
