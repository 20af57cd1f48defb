package cn.com.talrevex.creditsclub.ecosphere.sdk.timerapis;

import cn.com.talrevex.creditsclub.ecosphere.sdk.playway.luckycode.Luckycode;

import java.util.Date;
import java.util.List;

/**
 * Queries take the luckycode as a String scoped by activityId, while updatePrizeContent takes it
 * as a Long and no activityId.
 */
public interface LuckycodeTimerApi {

    /**
     * 根据自增码查询自增码记录
     * @param targetLuckycode
     * @param activityId
     * @return
     */
    List<Luckycode> queryAllByLuckycode(String targetLuckycode, String activityId);

    /**
     * 根据自增码查询自增码记录
     * @param luckycodeKey
     * @param activityId
     * @return
     */
    List<Luckycode> queryAllByLuckycodePrefix(String luckycodeKey, String activityId);

    /**
     * 更新指定的自增码的内容，兑奖成功，扣款成功后调用
     * @param luckycode
     * @param prizeId
     * @param prizeContent
     * @param sendErrorTime
     */
    void updatePrizeContent(Long luckycode, String prizeId, String prizeContent, Date sendErrorTime);

    /**
     * 根据prize的刻度的前缀查询自增码，推动时间轴时会用到
     * @param timePrefix
     * @param activityId
     * @return
     */
    List<Luckycode> queryByPrizeDegree(String timePrefix, String activityId);

}
