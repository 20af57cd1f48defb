package cn.com.talrevex.creditsclub.sdk.timerapis;

/**
 * 用于排名定时组件处理排行榜的对象
 */
@FunctionalInterface
public interface RankingCallable {

    /**
     * 处理排行榜中的每一个对象
     * @param rank 排名
     * @param userId 用户id
     * @param credit 用户积分
     */
    String process(int rank, String userId, int credit);
}
