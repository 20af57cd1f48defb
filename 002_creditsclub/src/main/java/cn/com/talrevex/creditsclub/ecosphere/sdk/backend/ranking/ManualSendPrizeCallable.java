package cn.com.talrevex.creditsclub.ecosphere.sdk.backend.ranking;

/**
 * 手动发奖的buildPrize
 */
@FunctionalInterface
public interface ManualSendPrizeCallable {

    /**
     * 发奖
     *
     * @param funcId 序号
     * @param userId 用户ID
     * @return 发放的奖品
     */
    String doSendPrize(Integer funcId, String userId);
}
