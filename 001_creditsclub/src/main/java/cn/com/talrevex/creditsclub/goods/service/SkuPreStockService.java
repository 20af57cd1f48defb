/*
 * Service contract for pre-stored SKU stock that repeats the DAO's CRUD and batch methods and its
 * bulk listExistBySkuIds lookup. The DAO's project-level reduce, add, release and delete methods
 * are not offered here.
 */
package cn.com.talrevex.creditsclub.goods.service;

import cn.com.talrevex.creditsclub.goods.entity.SkuPreStockEntity;

import java.util.List;

/**
 * 商品SKU预存库存(SkuPreStock)表服务接口
 *
 */
public interface SkuPreStockService {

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

    int batchInsert(List<SkuPreStockEntity> list);

    List<SkuPreStockEntity> listExistBySkuIds(List<Long> skuIds);
}
