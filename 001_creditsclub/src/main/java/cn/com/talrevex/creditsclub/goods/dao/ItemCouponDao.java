package cn.com.talrevex.creditsclub.goods.dao;

import cn.com.talrevex.creditsclub.goods.entity.ItemCouponEntity;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 商品券码表(ItemCoupon)表数据库访问层
 *
 */
public interface ItemCouponDao {

    int deleteByPrimaryKey(Long id);

    int insert(ItemCouponEntity record);

    int insertOrUpdate(ItemCouponEntity record);

    int insertOrUpdateSelective(ItemCouponEntity record);

    int insertSelective(ItemCouponEntity record);

    /**
     * A single-row select returns null when no coupon has this id.
     */
    ItemCouponEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ItemCouponEntity record);

    int updateByPrimaryKey(ItemCouponEntity record);

    int updateBatch(List<ItemCouponEntity> list);

    int updateBatchSelective(List<ItemCouponEntity> list);

    /**
     * The mapper sees this list as "list".
     */
    int batchInsert(@Param("list") List<ItemCouponEntity> list);

    /**
     * 批量删除券
     * @param batchIds
     * @return
     */
    int deleteByBatchIds(@Param("batchIds") List<Long> batchIds);

    /**
     * 按状态统计sku下的券数量
     * @param skuId
     * @param status
     * @return
     */
    Long countBySkuIdAndStatus(@Param("skuId") Long skuId, @Param("status") Integer status);

    /**
     * 查询券数量
     * @param batchId
     * @param status
     * @return
     */
    Long countByBatchIdAndStatus(@Param("batchId") Long batchId, @Param("status") Integer status);

    /**
     * 查询批次下的券码
     * @param batchId
     * @return
     */
    List<ItemCouponEntity> listByBatchId(@Param("batchId") Long batchId);

    /**
     * 获取未发放状态的券码
     * @param batchId
     * @return
     */
    Set<ItemCouponEntity> listNotIssueByBatchId(@Param("batchId") Long batchId);


    /**
     *发放优惠券
     * @param couponId
     * @param consumerId
     * @param requestId
     * @return
     */
    Integer issueCoupon(@Param("id") Long couponId,@Param("consumerId") Long consumerId, @Param("bizId") String requestId);

    /**
     * 回滚优惠券
     * @param couponId
     * @return
     */
    Integer rollbackCoupon(@Param("id") Long couponId);

    /**
     * 查询可用的券码
     * @param skuId
     * @return
     */
    ItemCouponEntity findBySkuId(@Param("skuId") Long skuId);

    /**
     * SKUId-》券数量
     * @param skuIds
     * @param status
     * @return
     */
    List<Map<Long,Long>> countBySkuIdsAndStatus(@Param("ids") List<Long> skuIds, @Param("status") Integer status);

    /**
     * Batch ids are bound as batchIds. Each element is one result row. Generics are erased, so the
     * Long key and value types are not enforced on the returned maps. Read the values through the
     * mapper's column names. countBySkuIdsAndStatus behaves the same way and binds its ids as
     * "ids".
     */
    List<Map<Long, Long>> countByBatchIdsAndStatus(@Param("batchIds") List<Long> batchIds, @Param("status") Integer status);

    /**
     * 查询已存在的券码
     * @param skuId
     * @param cardNoSet
     * @return
     */
    List<String> listBySkuIdAndCodes(@Param("skuId") Long skuId, @Param("codeSet") Set<String> cardNoSet);
}
