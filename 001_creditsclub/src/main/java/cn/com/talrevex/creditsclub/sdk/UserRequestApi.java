/*
 * Gathers what user-facing request scripts may call. This covers credits-ticket handling,
 * configured variables, strategy prize draws, distributed locks, and accessors to further service
 * interfaces for users, projects, tables, storage, notification and content checks. It extends the
 * empty Api marker interface and declares no state of its own, so how the calls relate depends on
 * the implementation. The ticket check and the ticket consume are separate calls, and nothing here
 * ties them together. getUserContext takes any user id, while getMyUserContext is limited by its
 * contract to logged-in users. Several accessors repeat ones on TimerApi and BackendRankingApi,
 * though the interfaces are unrelated by type.
 */
package cn.com.talrevex.creditsclub.sdk;

import cn.com.talrevex.creditsclub.sdk.data.CreditsRecord;
import cn.com.talrevex.creditsclub.sdk.data.PhoneAreaData;
import cn.com.talrevex.creditsclub.sdk.data.SensitiveWordData;
import cn.com.talrevex.creditsclub.sdk.playway.base.UserContext;
import cn.com.talrevex.creditsclub.sdk.template.DistributedLock;
import cn.com.talrevex.creditsclub.sdk.utils.TalrevexApi;
import cn.com.talrevex.creditsclub.sdk.utils.Field;
import cn.com.talrevex.creditsclub.sdk.utils.KeyValueApi;
import cn.com.talrevex.creditsclub.sdk.utils.NotifyApi;
import cn.com.talrevex.creditsclub.sdk.utils.ProjectApi;
import cn.com.talrevex.creditsclub.sdk.utils.QueryTable;
import cn.com.talrevex.creditsclub.sdk.utils.RankingApi;
import cn.com.talrevex.creditsclub.sdk.utils.UserRelationApi;

import java.util.Optional;

/**
 * 提供给c端用户调用的接口
 */
public interface UserRequestApi extends Api {

    /**
     * 判断兑吧积分消费票据是否可用
     */
    boolean isCreditsTicketUsable(String ticket);

    /**
     * 对兑吧积分消费的票据实施消费
     */
    boolean useCreditsTicket(String ticket);

    /**
     * 返回兑吧积分消费时传递过来的消费描述, 用于披露兑吧积分消费
     */
    Optional<CreditsRecord> getCreditsTicket(String ticket);

    /**
     * Reads a custom configured variable as an Integer; same signature as on TimerApi.
     */
    Integer getIntVariable(String variable);

    /**
     * String counterpart of getIntVariable for the same configured variables.
     */
    String getStringVariable(String variable);

    /**
     * 获取本次请求的发奖记录id, 目前用于在同步发奖页面的定制前端的位置
     * 如: 转盘就需要放在对应的档位, 刮刮卡就需要放置在刮开后的结果内容
     */
    Long getCurrentRecordId();

    /**
     * 策略发奖, 兑吧智能发奖等
     * @param strategyId 当strategyId为null时, 将会从配置类型为智能发奖的配置中选取一个唯一id用于发奖
     * @return StrategyResult
     */
    StrategyResult strategyPrize(String strategyId);

    /**
     * 带策略的发奖
     */
    StrategyResult sendPrizeWithStrategy(String optionId, String strategyId);

    /**
     * 根据lockKey获得分布式锁
     *
     * @param lockKey 锁的名字，一种类型锁的唯一标识，需要在执行过程中保持唯一
     * @param timeout 锁失效时间（单位：秒），超过该时间，锁不再有效，即使还未调用解锁方法
     */
    DistributedLock newLock(String lockKey, int timeout);

    /**
     * 自定义日志
     */
    LoggerService getLoggerService();

    /**
     * 排行榜api
     */
    RankingApi getRankingApi();

    /**
     * 用户关系api
     */
    UserRelationApi getUserRelationApi();

    /**
     * 获取用户上下文信息, 只有登录用户才可以获取
     */
    UserContext getMyUserContext();

    /**
     * 获取用户上下文信息
     */
    UserContext getUserContext(String userId);

    /**
     * 获取项目上下文信息
     */
    ProjectApi getProjectApi();

    /**
     * 兑吧对接接口
     */
    TalrevexApi getTalrevexApi();

    /**
     * 获取表格接口
     *
     * @param tableName 表格的名字
     * @param fieldsClass 表格存放的对象
     */
    <T extends Field> QueryTable<T> getTable(String tableName, Class<T> fieldsClass);

    /**
     * 获取手机区域信息
     */
    PhoneAreaData queryPhoneAreaData(String phone);

    /**
     * 获取云信的API
     */
    NotifyApi getNotifyApi();

    /**
     * 获取键值存储的接口
     */
    KeyValueApi getKeyValueApi();

    /**
     * 敏感词检测
     *
     * @param content 需要检测的内容
     * @return containsWords == false 不通过
     */
    SensitiveWordData checkContainSenWord(String content);
}
