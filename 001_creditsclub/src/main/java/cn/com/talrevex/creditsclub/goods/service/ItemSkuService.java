/*
 * Service contract for SKUs that repeats ItemSkuDao's CRUD, insert-or-update and batch methods and
 * its listByItemId query. The DAO's listStockIdsByItemIds has no counterpart here.
 */
package cn.com.talrevex.creditsclub.goods.service;

import cn.com.talrevex.creditsclub.goods.entity.ItemSkuEntity;

import java.util.List;

/**
 * 商品表(ItemSku)表服务接口
 *
 */
public interface ItemSkuService {

    int deleteByPrimaryKey(Long id);

    int insert(ItemSkuEntity record);

    int insertOrUpdate(ItemSkuEntity record);

    int insertOrUpdateSelective(ItemSkuEntity record);

    int insertSelective(ItemSkuEntity record);

    ItemSkuEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ItemSkuEntity record);

    int updateByPrimaryKey(ItemSkuEntity record);

    int updateBatch(List<ItemSkuEntity> list);

    int updateBatchSelective(List<ItemSkuEntity> list);

    int batchInsert(List<ItemSkuEntity> list);

    /**
     * 根据商品id查询SKU列表
     * @param itemId
     * @return
     */
    List<ItemSkuEntity> listByItemId(Long itemId);
}
