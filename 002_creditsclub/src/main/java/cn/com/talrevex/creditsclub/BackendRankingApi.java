/*
 * Back-office operations for rankings: sending prizes for a ranking, paging through manual prize
 * sends with a caller-supplied callback, sending an option's prize directly, and reaching
 * key-value storage, option lists and typed tables.
 */
package cn.com.talrevex.creditsclub;

import cn.com.talrevex.creditsclub.backend.ranking.ManualSendPrizeCallable;
import cn.com.talrevex.creditsclub.data.Option;
import cn.com.talrevex.creditsclub.kv.KvOperations;
import cn.com.talrevex.creditsclub.utils.Field;
import cn.com.talrevex.creditsclub.utils.QueryTable;

import java.util.List;

public interface BackendRankingApi {

    boolean sendPrize(String projectId, String rankingId, String prizeAppendId);

    void manualSendPrize(String projectId, int pageSize, ManualSendPrizeCallable callable);

    KvOperations kvOps();

    List<Option> queryOptions(String id);

    SendPrizeResult directSendPrize(String projectId, String optionId, String desc);

    <T extends Field> QueryTable<T> getTable(String database,Class<T> clazz);

}
