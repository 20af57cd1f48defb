/*
 * Service contract over coupon-code batches that repeats ItemCouponBatchDao's CRUD,
 * insert-or-update and batch methods. It has no counterpart to the DAO's deleteByIds.
 */
package cn.com.talrevex.creditsclub.goods.service;

import cn.com.talrevex.creditsclub.goods.entity.ItemCouponBatchEntity;

import java.util.List;

/**
 * 商品券码批次表(ItemCouponBatch)表服务接口
 *
 */
public interface ItemCouponBatchService {

    int deleteByPrimaryKey(Long id);

    int insert(ItemCouponBatchEntity record);

    int insertOrUpdate(ItemCouponBatchEntity record);

    int insertOrUpdateSelective(ItemCouponBatchEntity record);

    int insertSelective(ItemCouponBatchEntity record);

    ItemCouponBatchEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ItemCouponBatchEntity record);

    int updateByPrimaryKey(ItemCouponBatchEntity record);

    int updateBatch(List<ItemCouponBatchEntity> list);

    int updateBatchSelective(List<ItemCouponBatchEntity> list);

    int batchInsert(List<ItemCouponBatchEntity> list);

    /**
     * Returns the batches of one SKU, matching the DAO query of the same name.
     */
    List<ItemCouponBatchEntity> listBySkuId(Long skuId);
}
