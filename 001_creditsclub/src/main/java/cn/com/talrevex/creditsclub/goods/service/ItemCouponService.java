/*
 * Service contract for individual coupon codes. It repeats the DAO's key-based CRUD and batch
 * writes. It adds counts by SKU or batch and status, a paged listing of one batch's codes, a
 * lookup of codes that already exist under a SKU, and batchInsertAndUpdateCoupon, which may throw
 * BizException. The DAO's issueCoupon, rollbackCoupon, findBySkuId, deleteByBatchIds and
 * listNotIssueByBatchId have no counterpart here.
 */
package cn.com.talrevex.creditsclub.goods.service;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.goods.entity.ItemCouponEntity;
import cn.com.talrevex.creditsclub.sdk.utils.PageList;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品券码表(ItemCoupon)表服务接口
 *
 */
public interface ItemCouponService {

    int deleteByPrimaryKey(Long id);

    int insert(ItemCouponEntity record);

    int insertOrUpdate(ItemCouponEntity record);

    int insertOrUpdateSelective(ItemCouponEntity record);

    int insertSelective(ItemCouponEntity record);

    ItemCouponEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ItemCouponEntity record);

    int updateByPrimaryKey(ItemCouponEntity record);

    int updateBatch(List<ItemCouponEntity> list);

    int updateBatchSelective(List<ItemCouponEntity> list);

    int batchInsert(List<ItemCouponEntity> list);

    /**
     * 按状态统计sku下的券数量
     * @param skuId
     * @param status
     * @return
     */
    Long countBySkuIdAndStatus(Long skuId, Integer status);

    /**
     * 查询批次下的券码
     * @param batchId
     * @return
     */
    List<ItemCouponEntity> listByBatchId(Long batchId);

    /**
     * Single-batch counterpart of countBySkuIdAndStatus, counting one batch's codes that have the
     * given status.
     */
    Long countByBatchIdAndStatus(Long batchId, Integer status);


    /**
     * 分页查询券列表
     * @param batchId
     * @param pageNo
     * @param pageSize
     * @return
     */
    PageList<ItemCouponEntity> pageByBatchId(Long batchId, Integer pageNo, Integer pageSize);

    /**
     * 添加券并更新库存
     * @param couponList
     * @param skuId
     * @return
     */
    Integer batchInsertAndUpdateCoupon(List<ItemCouponEntity> couponList, Long skuId) throws BizException;

    /**
     * 查询券码数量
     * @param skuIds
     * @param status
     * @return
     */
    List<Map<Long, Long>> countBySkuIdsAndStatus(List<Long> skuIds, Integer status);

    /**
     * Batch-id counterpart of countBySkuIdsAndStatus. It returns the same list of Long-to-Long
     * maps, one map per result row of the mapped statement.
     */
    List<Map<Long, Long>> countByBatchIdsAndStatus(List<Long> batchIds, Integer status);

    /**
     * 查询已存在的数据
     * @param skuid
     * @param cardNoSet
     * @return
     */
    List<String> listBySkuIdAndCodes(Long skuid, Set<String> cardNoSet);
}
