/*
 * Per-request lucky code operations: adding a code, listing codes by type, and listing history as
 * LuckyCodePeriodicalRecord groups.
 */
package cn.com.talrevex.creditsclub.playway.luckycode;

import cn.com.talrevex.creditsclub.UserRequestApi;

import java.util.Date;
import java.util.List;

public interface LuckycodeUserRequestApi extends UserRequestApi {

    void addMyLuckycode(String playwayId,String type,String prizeId,String luckycode, Date sendPrizeTime);

    List<Luckycode> queryMyLuckycodeList(String type);

    List<LuckyCodePeriodicalRecord> queryMyHistoryList();

}
