package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

import cn.com.talrevex.creditsclub.ecosphere.sdk.Api;
import cn.com.talrevex.creditsclub.ecosphere.sdk.data.Option;
import cn.com.talrevex.creditsclub.ecosphere.sdk.data.UserPrizeRecord;
import cn.com.talrevex.creditsclub.ecosphere.sdk.playway.base.Prize;
import cn.com.talrevex.creditsclub.ecosphere.sdk.playway.base.PrizeStock;
import cn.com.talrevex.creditsclub.ecosphere.sdk.playway.base.UserData;

import java.security.KeyStore;
import java.util.List;
import java.util.Map;

/**
 * 项目API
 */
public interface ProjectApi extends Api {

    /**
     * 获取库存信息
     *
     * @param prizeId 奖品ID
     * @return 库存信息
     */
    PrizeStock getPrizeStock(String prizeId);

    /**
     * 批量获取库存信息
     *
     * @param prizeIds 奖品ID列表
     * @return 库存信息列表
     */
    List<PrizeStock> listPrizeStock(List<String> prizeIds);


    /**
     * 获取奖品信息
     *
     * @param prizeId 奖品ID
     * @return 奖品信息
     */
    Prize getPrize(String prizeId);


    /**
     * 批量获取奖品信息
     *
     * @param prizeIds 奖品ID列表
     * @return 奖品信息列表
     */
    List<Prize> getPrizes(List<String> prizeIds);


    /**
     * 用户阶段属性发放
     *
     * @param partnerUserId 用户partnerUserId
     * @param propertyName  属性名称
     * @param amount        增量参数
     * @return 用户后属性数量
     */
    Long giveStageProperty(String partnerUserId, String propertyName, int amount);

    /**
     * These return plain clients; the getHttpHelper(type, keyStore) overload below builds one that
     * signs requests with the given KeyStore.
     */
    HttpHelper getHttpHelper();

    HttpAsyncClient getHttpAsyncClient();

    /**
     * 根据自签名生成httpHelper
     * @param type    签名类型，不填默认用SHA1withRSA
     * @param keyStore
     * @return
     */
    HttpHelper getHttpHelper(String type, KeyStore keyStore);


    /**
     * 用户阶段属性消耗
     *
     * @param partnerUserId 用户partnerUserId
     * @param propertyName  属性名称
     * @param delta         扣减参数
     * @return if amount < delta, return false;
     */
    Boolean consumeStageProperty(String partnerUserId, String propertyName, int delta);

    /**
     * 查询某人的阶段属性
     * @param userId 用户ID
     * @return
     */
    Map<String, Long> getSomebodyAllStageProperty(String userId);

    /**
     * 查询某人的阶段属性
     * @param userId 用户ID
     * @return
     */
    Long getSomebodyStageProperty(String userId, String type);

    List<Option> queryOptions(String type);

    /**
     * Looks up several data entries for one userId in a single call.
     */
    List<UserData> batchListUserData(String userId, List<String> data);

    /**
     * Returns a boxed Boolean, so unboxing a null result into boolean would throw.
     */
    Boolean isWhiteListUser(String hostApp, String partnerUserId);

    /**
     * This covers the current user, while listSomebodyUserPrizeRecord takes an explicit userId;
     * calculateConsume is passed to both.
     */
    List<UserPrizeRecord> listUserPrizeRecord(boolean calculateConsume);

    List<UserPrizeRecord> listSomebodyUserPrizeRecord(String userId, boolean calculateConsume);
}
