/*
 * Runs a wheel-of-fortune game registered as wheelGame. getActivityInfo hands out daily free plays
 * and reports how many plays the user has left. doJoin spends one play and awards a prize through
 * the strategy rule ru_1. Plays are kept as the stage property sp_1 in the project API, while a
 * per-user key-value counter that expires at the end of the day limits the free grants. A user
 * needs a granted play, normally from an earlier getActivityInfo call, before doJoin can succeed.
 */
package cn.com.talrevex.creditsclub.activity;

import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.StrategyResult;
import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.annotation.CustomRequestAction;
import cn.com.talrevex.creditsclub.sdk.annotation.PlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.playway.JoinUserRequestApi;
import cn.com.talrevex.creditsclub.sdk.playway.join.JoinPlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.utils.ExpireTime;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 大转盘的原型
 *
 */
@PlaywayInstance("wheelGame")
public class WheelGamePrototype extends JoinPlaywayInstance {

    /**
     * 游戏次数 stagePropertyCode
     */
    private static final String GAME_TIMES_SP = "sp_1";

    /**
     * 游戏/日次数基值
     */
    private static final Integer DAILY_FREE_TIMES = 3;

    /**
     * 游戏结果奖品发放的 strategyRuleCode
     */
    private static final String GAME_AWARD_RULE = "ru_1";

    @CustomRequestAction(id = "getActivityInfo", name = "获取基本信息")
    public Object getActivityInfo(JoinUserRequestApi api){
        //每日前 DAILY_FREE_TIMES 次获取时给用户发放1次游戏
        if (api.getKeyValueApi().increase(GAME_TIMES_SP + "_" + api.getMyUserContext().getUserId(), 1,
                ExpireTime.of(getCurDayMax())) <= DAILY_FREE_TIMES) {
            api.getProjectApi().giveStageProperty(api.getMyUserContext().getUserId(), GAME_TIMES_SP, 1);
        }

        Map<String, Object> result = new HashMap<>();
        result.put("gameTimes", api.getProjectApi().getSomebodyStageProperty(api.getMyUserContext().getUserId(), GAME_TIMES_SP));
        return result;
    }

    /**
     * 点击开始抽奖点
     * @param context 环境
     * @param api  接口
     * @return 抽奖结果
     */
    @Override
    public Object doJoin(UserRequestContext context, JoinUserRequestApi api) {
        //扣掉用户的游戏机会
        if (!api.getProjectApi().consumeStageProperty(api.getMyUserContext().getUserId(), GAME_TIMES_SP, 1)){
            throw new BizRuntimeException("没有游戏次数");
        }

        //发放奖品
        StrategyResult strategyResult = api.sendPrizeWithStrategy(api.getMyUserContext().getUserId(), GAME_AWARD_RULE);

        //返回信息
        Map<String, Object> result = new HashMap<>();
        result.put("userRecordId", api.getCurrentRecordId()); //用户记录id
        result.put("prizeType", strategyResult.getPrizeType()); //prize type
        result.put("optionId", strategyResult.getOptionId()); //option id
        result.put("optionImg", strategyResult.getOptionImg()); //option img
        result.put("optionName", strategyResult.getOptionName()); //option name
        result.put("prizeId", strategyResult.getPrizeId()); //奖品id
        return result;
    }

    /**
     * Today at LocalTime.MAX in the system time zone; Date keeps only milliseconds, so the counter
     * expires at 23:59:59.999.
     */
    private Date getCurDayMax(){
        return Date.from(LocalDateTime.of(LocalDate.now(), LocalTime.MAX).atZone(ZoneId.systemDefault()).toInstant());
    }
}
