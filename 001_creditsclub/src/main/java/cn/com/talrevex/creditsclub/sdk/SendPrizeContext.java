/*
 * Pairs two key-name constants with getter and setter pairs for the credits-change description and
 * the prize count.
 */
package cn.com.talrevex.creditsclub.sdk;

public interface SendPrizeContext {

    String INCREASE_CREDITS_DESC_KEY = "desc";

    String PRIZE_COUNT_KEY = "prize_count";

    /**
     * 将调用者加币和调用者扣币的拼接str设置到desc
     */
    void setIncreaseCreditsDesc(String increaseCreditsDesc);

    String getIncreaseCreditsDesc();

    void setPrizeCount(Integer prizeCount);

    Integer getPrizeCount();
}
