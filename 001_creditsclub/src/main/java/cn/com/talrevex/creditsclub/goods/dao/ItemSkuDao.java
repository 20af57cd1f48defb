/*
 * Declares MyBatis access to the SKU table. It offers key-based CRUD, insert-or-update and batch
 * writes, lists the SKUs of one item, and collects the stock ids for a list of item ids.
 */
package cn.com.talrevex.creditsclub.goods.dao;

import cn.com.talrevex.creditsclub.goods.entity.ItemSkuEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 商品表(ItemSku)表数据库访问层
 *
 */
public interface ItemSkuDao {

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

    int batchInsert(@Param("list") List<ItemSkuEntity> list);

    /**
     * 查询SKU
     * @param itemId
     * @return
     */
    List<ItemSkuEntity> listByItemId(@Param("itemId") Long itemId);

    /**
     * 根据商品id批量获取库存id
     * @param itemIds
     * @return
     */
    List<Long> listStockIdsByItemIds(@Param("itemIds") List<Long> itemIds);

}
