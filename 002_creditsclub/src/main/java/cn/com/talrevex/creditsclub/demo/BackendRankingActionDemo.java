/*
 * Sample backend ranking handler that hands prize sending for a ranking to a callback, which is
 * called with an index and a user id.
 */
package cn.com.talrevex.creditsclub.demo;

import cn.com.talrevex.creditsclub.sdk.BackendRankingApi;
import cn.com.talrevex.creditsclub.sdk.BackendRequestContext;
import cn.com.talrevex.creditsclub.sdk.annotation.backend.BackendRankingAction;
import cn.com.talrevex.creditsclub.sdk.backend.ranking.RankingType;

public class BackendRankingActionDemo {
	
	@BackendRankingAction
	private boolean openPrize(BackendRankingApi api, RankingType rankingType, BackendRequestContext context) {
		// Only index 0 gets a prize: prize1 under strategy1, with its id returned; every other
		// index returns null as its prize id.
		api.manualSendPrize(rankingType.getType(), 1, (idx, userId) -> {
			if(idx == 0) {
				// 建议将原来的sendPrize的代码放到这里
				api.sendPrize("strategy1", userId, "prize1");
				return "prize1";
			}
			return null;
		});
		return true;
	}
	
}
