/*
 * Hands every SKU pre-stock call to SkuPreStockDao and returns its result unchanged. The only
 * logic of its own is the empty-input check in listExistBySkuIds. The insert, upsert, update and
 * batch methods differ only in which DAO statement runs, so their field handling and returned
 * counts are whatever that statement produces.
 */
package cn.com.talrevex.creditsclub.goods.service.impl;

import cn.com.talrevex.creditsclub.goods.dao.SkuPreStockDao;
import cn.com.talrevex.creditsclub.goods.entity.SkuPreStockEntity;
import cn.com.talrevex.creditsclub.goods.service.SkuPreStockService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * @description sku预备库存
 */
@Service
public class SkuPreStockServiceImpl implements SkuPreStockService {

    @Resource
    private SkuPreStockDao skuPreStockDao;

    @Override
    public int deleteByPrimaryKey(Long id) {
        return this.skuPreStockDao.deleteByPrimaryKey(id);
    }

    @Override
    public int insert(SkuPreStockEntity record) {
        return this.skuPreStockDao.insert(record);
    }

    @Override
    public int insertOrUpdate(SkuPreStockEntity record) {
        // Whether a row is inserted or updated is decided inside the DAO statement, not here, and
        // the returned int comes straight from it.
        return this.skuPreStockDao.insertOrUpdate(record);
    }

    @Override
    public int insertOrUpdateSelective(SkuPreStockEntity record) {
        return this.skuPreStockDao.insertOrUpdateSelective(record);
    }

    @Override
    public int insertSelective(SkuPreStockEntity record) {
        return this.skuPreStockDao.insertSelective(record);
    }

    @Override
    public SkuPreStockEntity selectByPrimaryKey(Long id) {
        return this.skuPreStockDao.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(SkuPreStockEntity record) {
        return this.skuPreStockDao.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(SkuPreStockEntity record) {
        return this.skuPreStockDao.updateByPrimaryKey(record);
    }

    @Override
    public int updateBatch(List<SkuPreStockEntity> list) {
        // The batch methods pass the list on as is, with no null or empty check, unlike
        // listExistBySkuIds.
        return this.skuPreStockDao.updateBatch(list);
    }

    @Override
    public int updateBatchSelective(List<SkuPreStockEntity> list) {
        return this.skuPreStockDao.updateBatchSelective(list);
    }

    @Override
    public int batchInsert(List<SkuPreStockEntity> list) {
        return this.skuPreStockDao.batchInsert(list);
    }



    @Override
    public List<SkuPreStockEntity> listExistBySkuIds(List<Long> skuIds) {
        // A null or empty skuIds list returns a new empty list without a DAO call.
        if (CollectionUtils.isEmpty(skuIds)) {
            return new ArrayList<>();
        }
        return this.skuPreStockDao.listExistBySkuIds(skuIds);
    }
}
