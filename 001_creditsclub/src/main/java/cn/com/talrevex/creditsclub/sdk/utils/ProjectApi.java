package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.sdk.Api;
import cn.com.talrevex.creditsclub.sdk.data.Option;
import cn.com.talrevex.creditsclub.sdk.data.UserPrizeRecord;
import cn.com.talrevex.creditsclub.sdk.playway.base.Prize;
import cn.com.talrevex.creditsclub.sdk.playway.base.PrizeStock;
import cn.com.talrevex.creditsclub.sdk.playway.base.UserData;

import java.security.KeyStore;
import java.util.List;
import java.util.Map;

/**
 * Return conventions differ per method. giveStageProperty returns null when the logic is not met,
 * and the caller must supply the error code. consumeStageProperty succeeds only on true, and null
 * counts as failure, so compare with Boolean.TRUE instead of unboxing. getSomebodyAllStageProperty
 * never returns null. listUserPrizeRecord loads every record, so call it sparingly. The
 * two-argument getHttpHelper takes a gateway host and a KeyStore for certificate-based calls.
 */
public interface ProjectApi extends Api {

    /**
     * 根据prizeStockId获取奖品库存
     *
     * @param prizeStockId
     * @return
     */
    PrizeStock getPrizeStock(String prizeStockId);

    /**
     * 根据多个prizeStockId获取奖品库存列表
     *
     * @param prizeStockIds
     * @return
     */
    List<PrizeStock> listPrizeStock(List<String> prizeStockIds);

    /**
     * 根据PrizeId获取奖品
     *
     * @param prizeStockId
     * @return
     */
    Prize getPrize(String prizeStockId);

    /**
     * 根据PrizeIds获取奖品列表
     *
     * @param prizeStockIds
     * @return
     */
    List<Prize> getPrizes(List<String> prizeStockIds);

    /**
     * 增加指定数量的道具
     * @param userId 用户id
     * @param propertyName 道具名
     * @param amount 加值
     * @return 加值后该道具总量, 返回值为null表示不符合相应逻辑, 需要在调用方补全错误码
     */
    Long giveStageProperty(String userId, String propertyName, int amount);

    /**
     * 返回个性化配置的httpclient
     *
     * @return
     */
    HttpHelper getHttpHelper();

    /**
     * 返回个性化配置的httpclient
     * @param intermediaryUrl 中间件主机地址(https://gateway.example:4431)
     * @param keyStore 证书
     * @return
     */
    HttpHelper getHttpHelper(String intermediaryUrl, KeyStore keyStore);

    /**
     * 消耗当前的道具数量
     * @param userId 用户id
     * @param propertyName 道具名称
     * @param amount 消耗数量
     * @return 扣值后判断结果, true为扣值成功, 其余均为失败
     */
    Boolean consumeStageProperty(String userId, String propertyName, int amount);

    /**
     * 获取用户的道具数
     * @param userId 用户id
     * @return 用户的所有道具, 非null
     */
    Map<String, Long> getSomebodyAllStageProperty(String userId);

    /**
     * 获取用户的特定道具数
     * @param userId 用户id
     * @param propertyName 道具名称
     * @return
     */
    Long getSomebodyStageProperty(String userId, String propertyName);

    /**
     * 根据类型查询数据信息
     * @param  type
     * @return 当前系统所配置的该类型项目数据信息
     */
    List<Option> queryOptions(String type);

    /**
     * 批量获取用户信息
     * @param programId
     * @param userIds
     * @return
     */
    List<UserData> batchListUserData(String programId, List<String> userIds);

    /**
     * 是否在白名单里
     * @param programId
     * @param userId
     * @return
     */
    Boolean isWhiteListUser(String programId, String userId);

    /**
     * 获取所有的用户奖品记录列表
     * 无须执行用户条件查询的时候使用，接口慎用
     *
     * @return
     */
    List<UserPrizeRecord> listUserPrizeRecord(boolean withFilterOptions);

    /**
     * 获取指定用户的所有奖品记录列表
     * 无须执行用户条件查询的时候使用，接口慎用
     *
     * @return
     */
    List<UserPrizeRecord> listSomebodyUserPrizeRecord(String userId, boolean withFilterOptions);
}
