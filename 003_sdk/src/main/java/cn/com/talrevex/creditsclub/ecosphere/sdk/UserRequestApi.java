/*
 * Declares the calls a user-related request can make, extending Api. Some methods work directly on
 * credit tickets, which are checked, used or looked up by a string code. Others read named int or
 * string variables, get the current record id, or run a prize strategy by id. The rest return
 * helper objects, such as locks, logging, rankings, relations, user contexts and tables.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk;

import cn.com.talrevex.creditsclub.ecosphere.sdk.data.CreditsRecord;
import cn.com.talrevex.creditsclub.ecosphere.sdk.data.PhoneAreaData;
import cn.com.talrevex.creditsclub.ecosphere.sdk.data.SensitiveWordData;
import cn.com.talrevex.creditsclub.ecosphere.sdk.data.UserBehaviorApi;
import cn.com.talrevex.creditsclub.ecosphere.sdk.playway.base.UserContext;
import cn.com.talrevex.creditsclub.ecosphere.sdk.template.DistributedLock;
import cn.com.talrevex.creditsclub.ecosphere.sdk.utils.TalrevexApi;
import cn.com.talrevex.creditsclub.ecosphere.sdk.utils.Field;
import cn.com.talrevex.creditsclub.ecosphere.sdk.utils.KeyValueApi;
import cn.com.talrevex.creditsclub.ecosphere.sdk.utils.ProjectApi;
import cn.com.talrevex.creditsclub.ecosphere.sdk.utils.QueryTable;
import cn.com.talrevex.creditsclub.ecosphere.sdk.utils.RankingApi;
import cn.com.talrevex.creditsclub.ecosphere.sdk.utils.UserRelationApi;

import java.util.Optional;

/**
 * 用户相关请求接口
 */
public interface UserRequestApi extends Api {

    /**
     * 查询提单是否可用
     *
     * @param code 提单ticket
     * @return true-可用，false-不可用
     */
    boolean isCreditsTicketUsable(String code);


    /**
     * 使用提单积分
     *
     * @param code 提单code
     * @return true-成功，false-失败
     */
    boolean useCreditsTicket(String code);

    /**
     * 获取提单对应的积分记录
     */
    Optional<CreditsRecord> getCreditsTicket(String code);

    /**
     * 获取数字变量
     */
    Integer getIntVariable(String name);

    /**
     * 获取字符串变量
     */
    String getStringVariable(String name);

    /**
     * 获取当前执行的记录id
     */
    Long getCurrentRecordId();

    /**
     * 按策略id执行发奖策略
     */
    StrategyResult strategyPrize(String strategyId);

    /**
     * 按策略id和dataCode执行发奖策略
     */
    StrategyResult sendPrizeWithStrategy(String strategyId, String dataCode);

    /**
     * Returns a DistributedLock tied to the given key, with an expiry given as an int named in
     * seconds.
     */
    DistributedLock newLock(String key, int expireSecond);

    LoggerService getLoggerService();


    RankingApi getRankingApi();

    UserRelationApi getUserRelationApi();

    /**
     * Takes no argument, unlike getUserContext, which picks the user by a uid string.
     */
    UserContext getMyUserContext();

    UserContext getUserContext(String uid);

    ProjectApi getProjectApi();

    TalrevexApi getTalrevexApi();

    UserBehaviorApi getUserBehaviorApi();

    <T extends Field> QueryTable<T> getTable(String key, Class<T> cls);

    /**
     * Looks up area data for a phone number passed as a plain string.
     */
    PhoneAreaData queryPhoneAreaData(String phone);

    /**
     * Returns a SensitiveWordData object for the content rather than a plain boolean.
     */
    SensitiveWordData checkContainSenWord(String content);

    KeyValueApi getKeyValueApi();

    /**
     * Gives access to credit changes and balance queries, where the user id is a Long.
     */
    ConsumerCreditApi getConsumerCreditApi();
}
