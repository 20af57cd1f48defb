/*
 * Passes consume-stock record operations straight to SkuConsumeStockDao, returning its results
 * unchanged and adding no checks of its own.
 */
package cn.com.talrevex.creditsclub.goods.service.impl;

import cn.com.talrevex.creditsclub.goods.dao.SkuConsumeStockDao;
import cn.com.talrevex.creditsclub.goods.entity.SkuConsumeStockEntity;
import cn.com.talrevex.creditsclub.goods.service.SkuConsumeStockService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * @description 消耗库存记录
 */
@Service
public class SkuConsumeStockServiceImpl implements SkuConsumeStockService {

    @Resource
    private SkuConsumeStockDao skuConsumeStockDao;

    @Override
    public int deleteByPrimaryKey(Long id) {
        return this.skuConsumeStockDao.deleteByPrimaryKey(id);
    }

    @Override
    public int insert(SkuConsumeStockEntity record) {
        // Unlike consumeStock, this insert catches no DuplicateKeyException, so a repeated record
        // surfaces as that exception.
        return this.skuConsumeStockDao.insert(record);
    }

    @Override
    public SkuConsumeStockEntity selectByPrimaryKey(Long id) {
        return this.skuConsumeStockDao.selectByPrimaryKey(id);
    }

}
