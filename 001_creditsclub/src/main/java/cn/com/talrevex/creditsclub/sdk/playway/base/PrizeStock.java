package cn.com.talrevex.creditsclub.sdk.playway.base;

/**
 * 奖品库存的接口
 */
public interface PrizeStock {

    /**
     * 获取奖品id。
     * @return 奖品id
     */
    String getPrizeId();

    /**
     * 获取该奖品已使用的库存数量。
     * @return 已使用的库存数量
     */
    long getUsedStock();

    /**
     * 获取某个奖品的总共的库存数量，没有的话返回null。
     * @return 总共的库存数量
     */
    Long getTotalStock();


}
