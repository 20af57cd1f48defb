/*
 * Declares MyBatis access to pre-stored SKU stock rows, each tied to a SKU and to a project id.
 * Besides key-based CRUD and batch writes, it lists, sums and deletes rows per SKU. It also
 * reduces or adds quantity for a project and SKU pair, releases or deletes all rows of a project,
 * and deletes rows by id. The project-level methods take a String request id and bind it as
 * projectId. reduceStock and addStock take the SKU id as a String and bind it as itemId.
 */
package cn.com.talrevex.creditsclub.goods.dao;

import cn.com.talrevex.creditsclub.goods.entity.SkuPreStockEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 商品SKU预存库存(SkuPreStock)表数据库访问层
 *
 */
public interface SkuPreStockDao {

    int deleteByPrimaryKey(Long id);

    int insert(SkuPreStockEntity record);

    int insertOrUpdate(SkuPreStockEntity record);

    int insertOrUpdateSelective(SkuPreStockEntity record);

    int insertSelective(SkuPreStockEntity record);

    SkuPreStockEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(SkuPreStockEntity record);

    int updateByPrimaryKey(SkuPreStockEntity record);

    int updateBatch(List<SkuPreStockEntity> list);

    int updateBatchSelective(List<SkuPreStockEntity> list);

    int batchInsert(@Param("list") List<SkuPreStockEntity> list);

    /**
     * 查询SKU预存的库存
     * @param skuId
     * @return
     */
    List<SkuPreStockEntity> listExistBySkuId(@Param("skuId") Long skuId);

    /**
     * 删除SKU预存的库存
     * @param skuId
     * @return
     */
    int deleteBySkuId(@Param("skuId") Long skuId);

    /**
     * 扣减库存
     * @param requestId
     * @param skuId
     * @param consumeNumber
     * @return
     */
    Integer reduceStock(@Param("projectId") String requestId, @Param("itemId") String skuId, @Param("quantity") Integer consumeNumber);

    /**
     * 增加库存
     * @param requestId
     * @param skuId
     * @param consumeNumber
     * @return
     */
    Integer addStock(@Param("projectId") String requestId, @Param("itemId") String skuId, @Param("quantity") Integer consumeNumber);

    /**
     * 解锁库存
     * @param requestId
     * @return
     */
    Integer releaseProjectStock(@Param("projectId") String requestId);

    /**
     * 根据项目ID删除库存
     * @param requestId
     * @return
     */
    Integer deleteByProjectId(@Param("projectId") String requestId);

    /**
     * 查询申请项目的预存库存
     * @param requestId
     * @return
     */
    List<SkuPreStockEntity> listByProjectId(String requestId);

    /**
     * The Java argument preStockIds reaches the statement under the name ids.
     */
    Integer deleteByIds(@Param("ids") List<Long> preStockIds);

    /**
     * Totals the quantity of one SKU's pre-stored rows and returns it as a Long.
     */
    Long sumQualityBySkuId(@Param("skuId") Long skuId);

    /**
     * Bulk counterpart of listExistBySkuId; the SKU ids are bound as skuIds.
     */
    List<SkuPreStockEntity> listExistBySkuIds(@Param("skuIds") List<Long> skuIds);
}
