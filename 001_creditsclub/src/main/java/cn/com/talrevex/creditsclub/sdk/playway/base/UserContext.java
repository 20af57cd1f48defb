package cn.com.talrevex.creditsclub.sdk.playway.base;

import java.util.Date;
import java.util.Map;

/**
 * 用户上下文对象，通过本类对象，恢复该用户的玩法阶段
 */
public interface UserContext {

    /**
     * 获取用户id
     */
    String getUserId();

    /**
     * 获取该上下文所有阶段属性
     * @return stageName=stagePropertyValue
     */
    Map<String, Long> getAllStageProperty();

    /**
     * 获取该上下文内部持有的用户阶段属性
     *
     * @return stagePropertyValue, 如果这个值无效, 返回null
     */
    Long getStageProperty(String stageName);

    /**
     * 发直接奖品
     */
    boolean sendPrizeWithDirect(String prizeId, String uniquePrizeRequestId);

    /**
     * 新增或更新玩法项目的用户数据，一般用于业务项目自身缓存属性到用户数据（多周期有效）
     */
    void putUserData(String key, String value);

    /**
     * 新增或更新玩法项目的用户数据，一般用于业务项目自身缓存属性到用户数据（多周期有效）
     */
    void putUserDataLong(String key, long value);

    /**
     * @param expireDate 过期时间,如果不传则该数据永久有效
     */
    void putUserData(String key, String value, Date expireDate);

    /**
     * @param expireDate 过期时间,如果不传则该数据永久有效
     */
    void putUserDataLong(String key, long value, Date expireDate);

    /**
     * @param expireDays 过期时间天数,传n则多少天后过期（24*60m而非自然天），如果不传则该数据永久有效
     */
    void putUserData(String key, String value, int expireDays);

    /**
     * @param expireDays 过期时间天数,传n则多少天后过期（24*60m而非自然天），如果不传则该数据永久有效
     */
    void putUserDataLong(String key, long value, int expireDays);

    /**
     * 获取用户缓存(注意对于缓存数据同样遵守多周期有效,对于过期数据,将无法获取)
     */
    String getUserData(String key);

    /**
     * 获取用户缓存(注意对于缓存数据同样遵守多周期有效,对于过期数据,将无法获取)
     */
    Long getUserDataLong(String key);
}
