package cn.com.talrevex.creditsclub.sdk.playway.base;

/**
 * 奖品的接口。
 */
public interface Prize {
    /**
     * 奖品id
     * @return 奖品id
     */
    String getId();

    /**
     * 奖品名称
     * @return 奖品名称
     */
    String getName();

    /**
     * 奖品类型。
     * @return 奖品类型
     */
    Integer getType();

    /**
     * 奖品库存，没设置为null
     * @return 奖品库存
     */
    Long getStock();

    /**
     * 获取中奖后的奖品icon。
     * @return 获取中奖后的奖品icon
     */
    String getIcon();

    /**
     * 获取未中奖的奖品icon，一般在抽奖的交互里需要用到。
     * @return 获取未中奖的奖品icon
     */
    String getUnclaimedIcon();

    /**
     * 获取奖品跳转的链接，需要结合type来设置不同的跳转链接
     * @return 奖品跳转的链接
     */
    String getUrl();
}
