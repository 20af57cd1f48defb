package cn.com.talrevex.creditsclub.sdk.timerapis;

import cn.com.talrevex.creditsclub.sdk.TimerApi;

/**
 * 活动排名定时服务
 * 用户自己不可调用
 */
public interface RankingTimerApi {
    /**
     * 自动计算排名并发放接口商品奖励，奖励内容异步返回给开发者
     * 该方法为阻塞方法。调用该方法后即开始发送奖励，发送完成才会执行下面的代码！
     *
     * @param activityId 活动id
     * @param topN       获取前N位进行发送奖励
     * @param callback   回调
     */
    void sendPrize(String activityId, int topN, RankingTimerCallback callback);

    /**
     * 更新用户的积分，新积分=旧积分+score
     *
     * @param activityId 活动id
     * @param userId     用户标识（userData的userId）
     * @param score      新积分=旧积分+score
     */
    public void updateSomebodyRankingScoreByIncr(String activityId, String userId, int score);

    /**
     * 处理发放接口商品失败，兑换失败后返还相应等质数积分
     *
     * @param activityId 活动id
     * @param userId     用户标识（userData的userId）
     */
    public void sendPrizeError(String activityId, String userId);

    /**
     * 发放接口商品成功，兑换免费的后增加相应的用户阅读权限
     *
     * @param activityId 活动id
     */
    public void sendPrizeSuccess(String activityId);

    /**
     * 回调（用于开发者在前N位的用户发放奖励后回调处理异步返回的信息）
     *
     * @param activityId 活动id
     * @return void
     */
    public void doProcess(String activityId, int topN, RankingCallable rankingCallable);

    /**
     * Subclasses implement doSendPrize and may skip onFinish, whose default body does nothing. The
     * callback is handed to sendPrize, which blocks until rewards are sent.
     */
    public abstract class RankingTimerCallback {
        /**
         * Protected so subclasses can call the timer api from doSendPrize. Only the constructor
         * sets it.
         */
        protected TimerApi api;

        /**
         * There is no no-arg constructor, so every subclass must pass a TimerApi up through this
         * one.
         */
        public RankingTimerCallback(TimerApi api) {
            this.api = api;
        }

        /**
         * 发放奖励
         *
         * @param userId 用户标识（userData的userId）
         * @param rank   用户名次
         */
        public abstract String doSendPrize(int rank, String userId);

        /**
         * 定时项目结束后的回调
         *
         * @param topN         发放奖励的前N名
         * @param successCount 发放成功个数
         */
        public void onFinish(int topN, int successCount) {
        }
    }
}
