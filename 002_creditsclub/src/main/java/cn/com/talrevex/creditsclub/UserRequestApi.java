/*
 * Services offered to code handling a single user request, on top of Api: credits tickets,
 * variables, strategy-based prize draws, distributed locks, logging, rankings, user relations,
 * user contexts, project and notify helpers, typed tables, phone-area lookup, sensitive-word
 * checks and key-value storage.
 */
package cn.com.talrevex.creditsclub;

import cn.com.talrevex.creditsclub.data.CreditsRecord;
import cn.com.talrevex.creditsclub.data.PhoneAreaData;
import cn.com.talrevex.creditsclub.data.SensitiveWordData;
import cn.com.talrevex.creditsclub.playway.base.UserContext;
import cn.com.talrevex.creditsclub.template.DistributedLock;
import cn.com.talrevex.creditsclub.utils.TalrevexApi;
import cn.com.talrevex.creditsclub.utils.Field;
import cn.com.talrevex.creditsclub.utils.KeyValueApi;
import cn.com.talrevex.creditsclub.utils.NotifyApi;
import cn.com.talrevex.creditsclub.utils.ProjectApi;
import cn.com.talrevex.creditsclub.utils.QueryTable;
import cn.com.talrevex.creditsclub.utils.RankingApi;
import cn.com.talrevex.creditsclub.utils.UserRelationApi;

import java.util.Optional;

public interface UserRequestApi extends Api {

    /**
     * The three ticket methods take the same ticket string; getCreditsTicket returns an Optional,
     * so an absent record comes back empty rather than null.
     */
    boolean isCreditsTicketUsable(String ticket);

    boolean useCreditsTicket(String ticket);

    Optional<CreditsRecord> getCreditsTicket(String ticket);

    Integer getIntVariable(String key);

    String getStringVariable(String key);

    Long getCurrentRecordId();

    StrategyResult strategyPrize(String projectId);

    StrategyResult sendPrizeWithStrategy(String projectId, String param);

    /**
     * Takes a lock key and an int duration parameter named mills.
     */
    DistributedLock newLock(String key, int mills);

    LoggerService getLoggerService();

    RankingApi getRankingApi();

    UserRelationApi getUserRelationApi();

    /**
     * getMyUserContext takes no id, while getUserContext looks one up by the given user id.
     */
    UserContext getMyUserContext();

    UserContext getUserContext(String userId);

    ProjectApi getProjectApi();

    TalrevexApi getTalrevexApi();

    <T extends Field> QueryTable<T> getTable(String database,Class<T> clazz);

    PhoneAreaData queryPhoneAreaData(String phoneNo);

    NotifyApi getNotifyApi();

    SensitiveWordData checkContainSenWord(String input);

    KeyValueApi getKeyValueApi();

}
