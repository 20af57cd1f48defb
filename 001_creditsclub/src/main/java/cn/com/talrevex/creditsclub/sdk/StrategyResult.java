/*
 * Describes what a strategy draw settled on: the chosen option, the preselected prize, its type,
 * position, record id and link.
 */
package cn.com.talrevex.creditsclub.sdk;

/**
 * 策略发奖结果
 */
public interface StrategyResult {

    /**
     * 做了一系列操作后, 最终选中的奖品ID
     */
    String getOptionId();

    /**
     * 如果是抽中了奖品, 则为奖品名称
     */
    default String getOptionName() {
        // Implementations that don't override this return null, so callers must handle a missing
        // name.
        return null;
    }

    /**
     * 中奖档位图片
     */
    default String getOptionImg() {
        // Also null unless overridden.
        return null;
    }

    /**
     * 预选中的奖品ID
     */
    String getPrizeId();

    /**
     * 该奖品类型
     */
    Integer getPrizeType();

    /**
     * 奖品在列表中位置(转盘位置)
     */
    Integer getPosition();

    /**
     * 发奖记录ID
     */
    Long getUserRecordId();

    /**
     * 中奖之后的跳转链接
     */
    String getUrl();
}
