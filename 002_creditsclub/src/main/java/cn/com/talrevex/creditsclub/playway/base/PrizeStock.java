/*
 * Read-only stock for one prize: the used count as a primitive long and the total as a nullable
 * Long.
 */
package cn.com.talrevex.creditsclub.playway.base;

/**
 * 奖品的库存信息
 */
public interface PrizeStock {
    String getPrizeId();

    long getUsedStock();

    Long getTotalStock();
}
