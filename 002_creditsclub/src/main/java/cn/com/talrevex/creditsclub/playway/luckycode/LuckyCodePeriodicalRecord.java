/*
 * Groups a user's lucky codes under one periodical value.
 */
package cn.com.talrevex.creditsclub.playway.luckycode;

import java.util.List;

public interface LuckyCodePeriodicalRecord {
    String getPeriodical();
    List<Luckycode> getRecordList();
}
