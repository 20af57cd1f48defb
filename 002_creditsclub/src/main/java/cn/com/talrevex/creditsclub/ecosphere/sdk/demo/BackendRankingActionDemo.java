/*
 * Sample backend ranking handler. openPrize, marked with BackendRankingAction, asks the API to
 * manually award prizes for one ranking type and returns true in every case.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.demo;

import cn.com.talrevex.creditsclub.ecosphere.sdk.BackendRankingApi;
import cn.com.talrevex.creditsclub.ecosphere.sdk.BackendRequestContext;
import cn.com.talrevex.creditsclub.ecosphere.sdk.annotation.backend.BackendRankingAction;
import cn.com.talrevex.creditsclub.ecosphere.sdk.backend.ranking.RankingType;

public class BackendRankingActionDemo {

    /**
     * 手动发奖demo
     *
     * @param api backendRankingApi
     * @param rankingType type
     * @param context context
     * @return boolean
     */
    @BackendRankingAction
    private boolean openPrize(BackendRankingApi api, RankingType rankingType, BackendRequestContext context) {
        // In the callback, index 0 sends prize1 under strategy1 to that user and returns the prize
        // id; any other index sends nothing and returns null.
        api.manualSendPrize(rankingType.getType(), 1, (idx, userId) -> {
            if (idx == 0) {
                api.sendPrize("strategy1", userId, "prize1");
                return "prize1";
            }
            return null;
        });

        return true;
    }

}
