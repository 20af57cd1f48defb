/*
 * Prize picked by a strategy; option name and image default to null unless an implementation
 * overrides them.
 */
package cn.com.talrevex.creditsclub;

public interface StrategyResult {

	String getOptionId();

	default String getOptionName() {
		return null;
	}

	default String getOptionImg() {
		return null;
	}

	String getPrizeId();

	Integer getPrizeType();

	Integer getPosition();

	Long getUserRecordId();

	String getUrl();

}
