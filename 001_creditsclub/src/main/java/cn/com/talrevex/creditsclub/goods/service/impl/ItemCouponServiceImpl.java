/*
 * Wraps item coupon persistence as a Spring service, and most methods hand their arguments to the
 * coupon DAO and return its result as is. Three groups add their own behaviour. A paged batch
 * listing arms PageHelper before the query. A transactional load raises sku stock by the number of
 * new coupons before inserting them. The multi-id and code-set lookups return an empty list
 * without querying when given nothing to look up. Stock changes go through a second DAO, and only
 * the load method writes through both DAOs in one transaction.
 */
package cn.com.talrevex.creditsclub.goods.service.impl;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.goods.dao.ItemCouponDao;
import cn.com.talrevex.creditsclub.goods.dao.ItemSkuStockDao;
import cn.com.talrevex.creditsclub.goods.entity.ItemCouponEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemCouponService;
import cn.com.talrevex.creditsclub.sdk.utils.PageList;

import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ItemCouponServiceImpl implements ItemCouponService {

    @Resource
    private ItemCouponDao itemCouponDao;

    /**
     * Used only by batchInsertAndUpdateCoupon, to raise a stock row when coupons are added.
     */
    @Resource
    private ItemSkuStockDao itemSkuStockDao;

    @Override
    public int deleteByPrimaryKey(Long id) {
        return itemCouponDao.deleteByPrimaryKey(id);
    }

    @Override
    public int insert(ItemCouponEntity record) {
        return itemCouponDao.insert(record);
    }

    @Override
    public int insertOrUpdate(ItemCouponEntity record) {
        return itemCouponDao.insertOrUpdate(record);
    }

    @Override
    public int insertOrUpdateSelective(ItemCouponEntity record) {
        return itemCouponDao.insertOrUpdateSelective(record);
    }

    @Override
    public int insertSelective(ItemCouponEntity record) {
        return itemCouponDao.insertSelective(record);
    }

    @Override
    public ItemCouponEntity selectByPrimaryKey(Long id) {
        return itemCouponDao.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(ItemCouponEntity record) {
        return itemCouponDao.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(ItemCouponEntity record) {
        return itemCouponDao.updateByPrimaryKey(record);
    }

    @Override
    public int updateBatch(List<ItemCouponEntity> list) {
        return itemCouponDao.updateBatch(list);
    }

    @Override
    public int updateBatchSelective(List<ItemCouponEntity> list) {
        return itemCouponDao.updateBatchSelective(list);
    }

    @Override
    public int batchInsert(List<ItemCouponEntity> list) {
        return itemCouponDao.batchInsert(list);
    }

    @Override
    public Long countBySkuIdAndStatus(Long skuId, Integer status) {
        return itemCouponDao.countBySkuIdAndStatus(skuId, status);
    }

    @Override
    public List<ItemCouponEntity> listByBatchId(Long batchId) {
        return itemCouponDao.listByBatchId(batchId);
    }

    @Override
    public Long countByBatchIdAndStatus(Long batchId, Integer status) {

        return itemCouponDao.countByBatchIdAndStatus(batchId, status);

    }

    @Override
    public PageList<ItemCouponEntity> pageByBatchId(Long batchId, Integer pageNo, Integer pageSize) {
        // PageHelper pages the next MyBatis query on this thread, so nothing may run between this
        // call and listByBatchId. For example, pageNo 2 with pageSize 20 yields rows 21 to 40, and
        // that list is then wrapped in PageList.
        PageHelper.startPage(pageNo, pageSize);
        List<ItemCouponEntity> list = itemCouponDao.listByBatchId(batchId);
        return new PageList<>(list);
    }

    /**
     * Runs as one transaction that rolls back on any exception, including the checked
     * BizException, so the stock increase and the coupon inserts succeed or fail together. Stock
     * is raised by the list size: three coupons add 3 to the stock row given by stockId. A null
     * list throws before any write.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer batchInsertAndUpdateCoupon(List<ItemCouponEntity> couponEntities, Long stockId) throws BizException {
        // 更新库存
        Integer res = itemSkuStockDao.addStock(stockId, couponEntities.size());
        // A zero result is treated as failure, and throwing here stops the coupons from being
        // inserted and undoes the transaction.
        if (res == 0) {
            throw new BizException("新增库存失败");
        }
        return itemCouponDao.batchInsert(couponEntities);
    }

    @Override
    public List<Map<Long, Long>> countBySkuIdsAndStatus(final List<Long> ids, Integer integerCode) {
        // A null or empty id list returns a fresh empty list and skips the query.
        // countByBatchIdsAndStatus below uses the same guard.
        if (CollectionUtils.isEmpty(ids)) {
            return new ArrayList<>();
        }
        return itemCouponDao.countBySkuIdsAndStatus(ids, integerCode);
    }

    @Override
    public List<Map<Long, Long>> countByBatchIdsAndStatus(List<Long> batchIds, Integer code) {
        if (CollectionUtils.isEmpty(batchIds)) {
            return new ArrayList<>();
        }
        return itemCouponDao.countByBatchIdsAndStatus(batchIds, code);
    }

    @Override
    public List<String> listBySkuIdAndCodes(Long skuId, Set<String> codeSet) {
        // A null or empty code set yields an empty list without touching the DAO; skuId itself is
        // not checked.
        if (codeSet == null || codeSet.size() == 0) {
            return new ArrayList<>();
        }
        return itemCouponDao.listBySkuIdAndCodes(skuId, codeSet);
    }

}
