/*
 * Exposes item coupon batch persistence as a Spring service by passing each call straight to the
 * injected DAO, with no checks, conversion or transaction handling of its own. Every method
 * returns the DAO result unchanged, so the int values are whatever counts the DAO reports. The
 * single-row, batch and sku lookup calls share only the DAO field.
 */
package cn.com.talrevex.creditsclub.goods.service.impl;

import cn.com.talrevex.creditsclub.goods.dao.ItemCouponBatchDao;
import cn.com.talrevex.creditsclub.goods.entity.ItemCouponBatchEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemCouponBatchService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ItemCouponBatchServiceImpl implements ItemCouponBatchService {

    @Resource
    private ItemCouponBatchDao itemCouponBatchDao;

    @Override
    public int deleteByPrimaryKey(Long id) {
        return itemCouponBatchDao.deleteByPrimaryKey(id);
    }

    @Override
    public int insert(ItemCouponBatchEntity record) {
        return itemCouponBatchDao.insert(record);
    }

    @Override
    public int insertOrUpdate(ItemCouponBatchEntity record) {
        return itemCouponBatchDao.insertOrUpdate(record);
    }

    @Override
    public int insertOrUpdateSelective(ItemCouponBatchEntity record) {
        return itemCouponBatchDao.insertOrUpdateSelective(record);
    }

    @Override
    public int insertSelective(ItemCouponBatchEntity record) {
        return itemCouponBatchDao.insertSelective(record);
    }

    @Override
    public ItemCouponBatchEntity selectByPrimaryKey(Long id) {
        return itemCouponBatchDao.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(ItemCouponBatchEntity record) {
        return itemCouponBatchDao.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(ItemCouponBatchEntity record) {
        return itemCouponBatchDao.updateByPrimaryKey(record);
    }

    @Override
    public int updateBatch(List<ItemCouponBatchEntity> list) {
        return itemCouponBatchDao.updateBatch(list);
    }

    @Override
    public int updateBatchSelective(List<ItemCouponBatchEntity> list) {
        return itemCouponBatchDao.updateBatchSelective(list);
    }

    @Override
    public int batchInsert(List<ItemCouponBatchEntity> list) {
        return itemCouponBatchDao.batchInsert(list);
    }


    /**
     * Returns the batches the DAO links to one sku; ItemServiceImpl.delete runs the same DAO query
     * to collect the batch ids it removes.
     */
    @Override
    public List<ItemCouponBatchEntity> listBySkuId(Long skuId) {
        return itemCouponBatchDao.listBySkuId(skuId);
    }
}
