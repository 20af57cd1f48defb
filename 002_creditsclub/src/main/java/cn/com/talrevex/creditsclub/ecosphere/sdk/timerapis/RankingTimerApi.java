/*
 * Timer-side ranking operations: prize sending for a top N through a callback, score increments
 * for a given user, success or error marking per activity, and per-entry processing via
 * RankingCallable.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.timerapis;

import cn.com.talrevex.creditsclub.ecosphere.sdk.TimerApi;

public interface RankingTimerApi {

    void sendPrize(String targetLuckycode, int topN, RankingTimerCallback callback);

    void updateSomebodyRankingScoreByIncr(String partnerUserId, String activityId, int score);

    void sendPrizeError(String activityId, String field);

    void sendPrizeSuccess(String activityId);

    void doProcess(String activityId, int num, RankingCallable callable);

    /**
     * Extend this and implement doSendPrize; onFinish does nothing unless it is overridden.
     */
    abstract class RankingTimerCallback {

        protected TimerApi api;

        public RankingTimerCallback(TimerApi api) {
            this.api = api;
        }

        public abstract String doSendPrize(int targetRank, String partnerUserId);

        public void onFinish(int topN, int successCount) {
        }
    }

}
