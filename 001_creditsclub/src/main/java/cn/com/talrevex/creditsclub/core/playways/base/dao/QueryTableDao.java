package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.invite.entity.QueryTableEntity;
import cn.com.talrevex.wolf.entity.Pair;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 表格Dao
 *
 */
public interface QueryTableDao {
	/**
	 * 插入
	 *
	 * @param entity
	 */
	void insert(QueryTableEntity entity);

	/**
	 * 更新
	 *
	 * @param id
	 * @param entity
	 */
	long updateById(@Param("id") long id,
					@Param("entity") QueryTableEntity entity,
					@Param("projectId") String projectId,
					@Param("group") String group);

	/**
	 * 查询
	 * @param conditions
	 * @param sortField
	 * @param sortType
	 * @param projectId
	 * @param group
	 * @return
	 */
	List<QueryTableEntity> query(@Param("list") List<Pair<Integer /*sortField*/, Object>> conditions,
								 @Param("sortField") int sortField,
								 @Param("sortType") int sortType,
								 @Param("projectId") String projectId,
								 @Param("group") String group,
								 @Param("offset") long offset,
								 @Param("limit") long limit);

	/**
	 * 查询， 不会联表
	 *
	 * @return
	 */
	List<QueryTableEntity> batchQuery(@Param("type") int type,
									  @Param("values") List<Object> values,
									  @Param("projectId") String projectId,
									  @Param("group") String group);

	/**
	 * 计数
	 *
	 * @param conditions
	 * @param projectId
	 * @return
	 */
	long count(@Param("list") List<Pair<Integer, Object>> conditions,
			   @Param("projectId") String projectId,
			   @Param("group") String group);

	/**
	 * 自增
	 *
	 * @param id
	 * @param delta
	 * @param max
	 */
	int increase(@Param("projectId") String projectId,
				 @Param("group") String group,
				 @Param("id") long id,
				 @Param("delta") long delta,
				 @Param("max") long max);

	/**
	 * 查询， 索引不显式查询
	 * @param conditions
	 * @param sortField
	 * @param sortType
	 * @param projectId
	 * @param group
	 * @return
	 */
	List<QueryTableEntity> inexplicitQuery(@Param("list") List<Pair<Integer /*sortField*/, Object>> conditions,
								 @Param("sortField") int sortField,
								 @Param("sortType") int sortType,
								 @Param("projectId") String projectId,
								 @Param("group") String group,
								 @Param("offset") long offset,
								 @Param("limit") long limit);

	/**
	 * 计数, 索引不显式查询
	 *
	 * @param conditions
	 * @param projectId
	 * @return
	 */
	long inexplicitCount(@Param("list") List<Pair<Integer, Object>> conditions,
					  @Param("projectId") String projectId,
					  @Param("group") String group);

	/**
	 * 物理删除
	 *
	 * @param id
	 * @param projectId
	 * @param group
	 * @return
	 */
	long deleteById(@Param("id") long id,
			@Param("projectId") String projectId,
			@Param("group") String group);
}
