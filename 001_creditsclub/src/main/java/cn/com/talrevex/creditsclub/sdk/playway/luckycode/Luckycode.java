/*
 * Read-only view of one lucky code held by a user for one period, with its prize, degree and
 * times.
 */
package cn.com.talrevex.creditsclub.sdk.playway.luckycode;

import java.util.Date;

/**
 * 幸运码接口
 */
public interface Luckycode {

    Long getId();

    String getUserId();

    /**
     * 字符串存储，值都为字符串
     * @return 期数
     */
    String getPeriodical();

    String getLuckycode();

    String getPrizeDegree();

    String getPrizeId();

    Date getSendPrizeTime();

    Date getGmtCreate();

}
