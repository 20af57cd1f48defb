/*
 * Declares MyBatis access to the coupon-code batch table. It offers key-based CRUD,
 * insert-or-update, batch insert and update, a lookup of one SKU's batches and deletion of several
 * batches by id. The @Param names are the names the bound statements refer to, so renaming one
 * means changing its mapping too.
 */
package cn.com.talrevex.creditsclub.goods.dao;

import cn.com.talrevex.creditsclub.goods.entity.ItemCouponBatchEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 商品券码批次表(ItemCouponBatch)表数据库访问层
 *
 */
public interface ItemCouponBatchDao {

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

    int batchInsert(@Param("list") List<ItemCouponBatchEntity> list);

    /**
     * skuId->批次
     * @param skuId
     * @return
     */
    List<ItemCouponBatchEntity> listBySkuId(@Param("skuId") Long skuId);

    /**
     * The Java argument couponBatchIds is seen by the statement as batchIds.
     */
    int deleteByIds(@Param("batchIds") List<Long> couponBatchIds);


}
