/*
 * Carries a credits-increase description and a prize count, with string key constants named for
 * each.
 */
package cn.com.talrevex.creditsclub;

public interface SendPrizeContext {

    String INCREASE_CREDITS_DESC_KEY = "desc";

    String PRIZE_COUNT_KEY = "prize_count";

    void setIncreaseCreditsDesc(String desc);

    String getIncreaseCreditsDesc();

    void setPrizeCount(Integer count);

    Integer getPrizeCount();
}
