package cn.com.talrevex.creditsclub.sdk;

import cn.com.talrevex.creditsclub.sdk.data.Option;
import cn.com.talrevex.creditsclub.sdk.utils.Field;
import cn.com.talrevex.creditsclub.sdk.utils.HttpHelper;
import cn.com.talrevex.creditsclub.sdk.utils.KeyValueApi;
import cn.com.talrevex.creditsclub.sdk.utils.QueryTable;

import java.security.KeyStore;
import java.util.List;

/**
 * 延时调用相关接口
 */
public interface TimerApi {

    /**
     * 延迟发奖（档位的发奖来源为DELAY, 方式为延迟发放）
     *
     * 从兑吧积分中给用户下发奖品/优惠券等
     * @param optionId 这里的optionId是后台抽中档位的一个唯一id, 用于确定本次发奖
     *                 注意, 传递了一个optionId ,代表只会下发指定的奖品
     *                 本次delay中, 同一个optionId 有且仅有一次发奖
     * @param desc 描述
     */
    SendPrizeResult sendPrize(String userId, String optionId, String desc);

    /**
     * 加减积分方法
     * 下发占用花费用户在兑吧的积分
     *
     * @param creditsCount 增加的积分数
     * @param desc 描述
     */
    void sendCreditsPrize(String userId, Long creditsCount, String desc);

    /**
     * 获取自定义配置的Integer类型的值
     */
    Integer getIntVariable(String variable);

    /**
     * 获取自定义配置的String类型的值
     */
    String getStringVariable(String variable);

    /**
     * 发放阶段性奖品
     */
    Long giveStageProperty(String userId, String stagePropertyId, int count);

    /**
     * 获取表格接口
     *
     * @param tableName 表格的名字
     * @param fieldsClass 表格存放的对象
     */
    <T extends Field> QueryTable<T> getTable(String tableName, Class<T> fieldsClass);

    /**
     * 查询后台配置项
     * 返回的列表中, Option的Value为ScriptId
     */
    List<Option> queryOptions(String optionId);

    /**
     * 获取http操作器
     */
    HttpHelper getHttpHelper();

    /**
     * 获取https操作器
     */
    HttpHelper getHttpHelper(String keyStoreType, KeyStore keyStore);

    /**
     * 获取键值存储的接口
     */
    KeyValueApi getKeyValueApi();

}
