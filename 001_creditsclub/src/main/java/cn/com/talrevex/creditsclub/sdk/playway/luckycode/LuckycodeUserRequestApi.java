package cn.com.talrevex.creditsclub.sdk.playway.luckycode;

import cn.com.talrevex.creditsclub.sdk.UserRequestApi;

import java.util.Date;
import java.util.List;

/**
 * 幸运码
 */
public interface LuckycodeUserRequestApi extends UserRequestApi {

    /**
     * 添加发送给用户的幸运码，一个用户可能获取多个幸运码
     * @param periodical 期数
     * @param luckycode 幸运码
     * @param prizeId 对应的奖品id
     * @param prizeDegree 奖品等级
     * @param sendPrizeTime 发奖的时间
     */
    void addMyLuckycode(String periodical, String luckycode, String prizeId, String prizeDegree, Date sendPrizeTime);

    /**
     * 查询自己的某期的幸运码
     * @param periodical 期数
     * @return 该期的幸运码列表
     */
    List<Luckycode> queryMyLuckycodeList(String periodical);


    /**
     * 查询当前用户在本项目里面所有期的幸运码
     * @return 按期分组的幸运码记录
     */
    List<LuckyCodePeriodicalRecord> queryMyHistoryList();




}
