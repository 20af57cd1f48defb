/*
 * Read-only lucky code: owner, periodical, the code, prize details and timestamps.
 */
package cn.com.talrevex.creditsclub.playway.luckycode;

import java.util.Date;

public interface Luckycode {

    Long getId();
    String getUserId();
    String getPeriodical();
    String getLuckycode();
    String getPrizeDegree();
    String getPrizeId();
    Date getSendPrizeTime();
    Date getGmtCreate();
}
