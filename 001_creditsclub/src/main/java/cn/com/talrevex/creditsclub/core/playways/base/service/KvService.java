package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.core.playways.base.entity.KvDataEntity;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * K-V存储定义
 */
public interface KvService {

    /**
     * 插入KV对
     * @param kvData kv实体
     */
    void insert(KvDataEntity kvData);

    /**
     * 存入一个KV
     * @param key key
     * @param value value
     */
    void setStringValue(String key, String value);

    /**
     * 存入一个KV
     * @param key key
     * @param value value
     * @param expireTime 过期时间
     * @return 是否存入成功，若key存在则返回存入失败
     */
    boolean setStringValue(String key, String value, Date expireTime);

    /**
     * 获取一个key对应的整数值
     * @param key key
     * @return 值，如果key不存在或者存入的值不是数字，则返回null
     */
    Long getInteger(String key);

    /**
     * 获取一个KV对，如果KV不存在，则返回null
     * @param key key
     * @return 存入的值
     */
    KvDataEntity get(String key);

    /**
     * 批量获取KV
     * @param keyList key列表
     * @return KV映射
     */
    Map<String,KvDataEntity> mget(List<String> keyList);

    /**
     * 修改key对应的值
     * @param key key
     * @param count 要修改的数量
     * @return 是否修改成功
     */
    Boolean incr(String key, int count, Long limit, Date expireTime);

    /**
     * 修改key对应的值
     * @param key key
     * @param count 要修改的数值
     * @return 是否修改成功
     */
    Boolean decr(String key, int count);

    /**
     * 增加key对应值
     * @param key key
     * @param value 新加的值
     * @param expireTime 超时时间
     * @return KV值
     */
    long increase(String key, long value, Date expireTime);

    /**
     * 增加key对应值
     * @param key key
     * @param value 新加的值
     * @param expireTime 超时时间
     * @param originNotExist 原始key不存在时是否创建
     * @return KV值
     */
    long increase(String key, long value, Date expireTime, boolean originNotExist);

    /**
     * 根据id来更新KV
     * @param kvDataEntity kv实体
     * @return 是否修改成功，修改不成功认为修改乐观锁失败
     */
    boolean updateById(KvDataEntity kvDataEntity);

    /**
     * 批量删除K-V
     * @param ids 删除的id列表
     */
    int softDeleteByIds(Collection<Long> ids);
}
