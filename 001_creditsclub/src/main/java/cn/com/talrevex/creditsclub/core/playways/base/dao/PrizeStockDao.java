/*
 * MyBatis mapper for stock rows keyed by projectId and prizeId. Besides insert, delete and read,
 * it moves used and total stock by an offset. Each int return is an affected-row count that
 * callers can test to learn whether the change applied.
 */
package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.PrizeStockEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface PrizeStockDao {

	/**
	 * 插入
	 *
	 * @param entity
	 */
	int insert(PrizeStockEntity entity);

	/**
	 * Returns the inserted-row count for the whole list.
	 */
	int batchInsert(List<PrizeStockEntity> list);

	/**
	 * Deletes by primary ids with no projectId scope and returns nothing, so callers cannot tell
	 * how many rows went.
	 */
	void batchDelete(List<Long> ids);

	/**
	 * Returns rows for the listed prize ids in one project; prizes with no stock row are simply
	 * missing from the result.
	 */
	List<PrizeStockEntity> findByPrizeIds(@Param("projectId") String projectId,
                                          @Param("prizeIds") List<String> prizeIds);

	PrizeStockEntity find(@Param("projectId") String projectId,
                          @Param("prizeId") String prizeId);

	List<PrizeStockEntity> findByProjectId(@Param("projectId") String projectId);

	/**
	 * Takes the same arguments as decrUseStock and useStockNoLimit; any limit on the change lives
	 * in the mapped SQL, so check the returned count.
	 */
	int useStock(@Param("projectId") String projectId,
                 @Param("prizeId") String prizeId,
                 @Param("offset") Long offset);

	int decrUseStock(@Param("projectId") String projectId,
                     @Param("prizeId") String prizeId,
                     @Param("offset") Long offset);

	int useStockNoLimit(@Param("projectId") String projectId,
                        @Param("prizeId") String prizeId,
                        @Param("offset") Long offset);

	/**
	 * Total-stock increase by offset; updateTotalStockDecr is its counterpart.
	 */
	int updateTotalStockIncr(@Param("projectId") String projectId,
                              @Param("prizeId") String prizeId,
                              @Param("offset") Long offset);

	int updateTotalStockDecr(@Param("projectId") String projectId,
							 @Param("prizeId") String prizeId,
							 @Param("offset") Long offset);

	/**
	 * 该方法未加临界，请小心调用
	 * @param projectId
	 * @param prizeId
	 * @param useStock
	 * @return
	 */
	int updateTotalStock(@Param("projectId") String projectId,
                          @Param("prizeId") String prizeId,
                          @Param("stock") Long useStock);

}
