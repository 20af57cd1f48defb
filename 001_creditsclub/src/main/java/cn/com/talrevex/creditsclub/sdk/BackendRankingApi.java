package cn.com.talrevex.creditsclub.sdk;

import cn.com.talrevex.creditsclub.sdk.backend.ranking.ManualSendPrizeCallable;
import cn.com.talrevex.creditsclub.sdk.data.Option;
import cn.com.talrevex.creditsclub.sdk.kv.KvOperations;
import cn.com.talrevex.creditsclub.sdk.utils.Field;
import cn.com.talrevex.creditsclub.sdk.utils.QueryTable;

import java.util.List;

/**
 * 提供给排行榜开发的接口
 *
 */
public interface BackendRankingApi {
    /**
     * 延迟发奖（档位的发奖来源为RANKING, 方式为延迟发放）
     *
     * @param userId    用户ID
     * @param prizeId   奖品ID
     * @param awardUuid 幂等id，每个幂等id有且仅有一次发奖
     * @return 是否成功
     */
    boolean sendPrize(String userId, String prizeId, String awardUuid);

    /**
     * 手动发奖
     *
     * @param userId   发奖用户id
     * @param prizeNum 发奖数量
     * @param callable 回调
     */
    void manualSendPrize(String userId, int prizeNum, ManualSendPrizeCallable callable);

    /**
     * 获取键值存储的接口
     */
    KvOperations kvOps();

    /**
     * 查询后台配置项
     * 返回的列表中, Option的Value为ScriptId
     *
     * @param optionKey 选项key
     */
    List<Option> queryOptions(String optionKey);

    /**
     * 指定奖品奖品卡密的发奖接口
     *
     * @param userId    用户ID
     * @param prizeId   奖品ID
     * @param awardUuid 幂等id,每一个幂等id有且仅有一次发奖
     * @return 是否成功
     */
    SendPrizeResult directSendPrize(String userId, String prizeId, String awardUuid);

    /**
     * 获取表格接口
     *
     * @param tableName   表格的名字
     * @param fieldsClass 表格存放的对象
     */
    <T extends Field> QueryTable<T> getTable(String tableName, Class<T> fieldsClass);
}
