package cn.com.talrevex.creditsclub.sdk.playway.luckycode;

import java.util.List;

/**
 * 多期的幸运码记录
 */
public interface LuckyCodePeriodicalRecord {

    /**
     * 幸运码获取期
     * @return 期数
     */
    String getPeriodical();

    /**
     * 在该期中的幸运码记录
     * @return 幸运码记录
     */
    List<Luckycode> getRecordList();
}
