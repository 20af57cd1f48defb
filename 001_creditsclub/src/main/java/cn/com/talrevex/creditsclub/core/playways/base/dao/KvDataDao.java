package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.KvDataEntity;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Table-backed key-value data. Values are set by key and may carry an expire time, and expired
 * rows are removed in batches of at most limit.
 */
public interface KvDataDao {

	/**
	 * 新增集合
	 * @param kvDataEntity
	 * @return
	 */
	int insert(KvDataEntity kvDataEntity);

	/**
	 * 获取Map
	 * @param key
	 * @return
	 */
	KvDataEntity get(String key);

	/**
	 * 批量获取kv
	 * @param keys
	 * @return
	 */
	List<KvDataEntity> batchGet(@Param("keys") Collection<String> keys);

	/**
	 * 设置StringValue
	 * @param key
	 * @param value
	 * @return
	 */
	int setStringValue(@Param("key") String key, @Param("value") String value);

	/**
	 * 设置值并设置过期时间
	 * @param key
	 * @param value
	 * @param expire
	 * @return
	 */
	int setStringValueAndExpire(@Param("key") String key, @Param("value") String value, @Param("expire") Date expire);

	/**
	 *	 减
	 * @param key
	 * @param offset
	 * @return
	 */
	int decr(@Param("key") String key, @Param("offset") int offset);

	/**
	 * 增加
	 * @param key
	 * @param offset 增加数量
	 * @param max 最大值
	 * @return
	 */
	int incr(@Param("key") String key,@Param("offset") int offset,@Param("max") Long max);

	/**
	 * 删除key
	 * @param key
	 */
	void deleteKey(@Param("key") String key);

	/**
	 * 删除对应key或者value的数据
	 * @param key
	 * @param value
	 * @return
	 */
	int deleteKeyWithValue(@Param("key") String key, @Param("value") String value);

	/**
	 * 清除掉所有过期数据
	 * @param expire
	 * @param limit
	 */
	int clearExpireData(@Param("expire") Date expire, @Param("limit") Long limit);

	/**
	 * 加锁
	 * @param id
	 * @return
	 */
	KvDataEntity getWithLock(long id);

	/**
	 * 插入忽略主键冲突
	 * @param kvDataEntity
	 * @return
	 */
	int insertIgnore(KvDataEntity kvDataEntity);

	/**
	 * 设置数值型数据
	 * @param key
	 * @param value
	 * @param expire
	 * @return
	 */
	int setIntValue(@Param("key") String key, @Param("value") long value, @Param("expire") Date expire);

	/**
	 * Returns up to limit rows for the expire cut-off. Their ids feed deleteByIdsAndExpire, which
	 * takes a cut-off as well.
	 */
	List<KvDataEntity> selectExpireData(@Param("expire") Date expire, @Param("limit") Long limit);

	int deleteByIdsAndExpire(@Param("ids") List<Long> ids, @Param("expire") Date expire);

	/**
	 * The entity is bound under the name entity, so the mapper SQL has to refer to its fields with
	 * that prefix.
	 */
	int updateById(@Param("entity") KvDataEntity kvDataEntity);

	/**
	 * Sets one expire time on all the given ids in a single statement.
	 */
	int batchUpdateExpire(@Param("ids") Collection<Long> ids, @Param("expire") Date expire);
}
