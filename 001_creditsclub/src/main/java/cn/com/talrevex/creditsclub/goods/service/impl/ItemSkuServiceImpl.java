/*
 * Exposes item sku persistence as a Spring service, forwarding each call with its arguments
 * unchanged to the injected sku DAO and returning the DAO result as is. No method adds validation,
 * defaults or transactions, so checks such as the sku existence test in ItemServiceImpl.updateItem
 * happen outside it.
 */
package cn.com.talrevex.creditsclub.goods.service.impl;

import cn.com.talrevex.creditsclub.goods.dao.ItemSkuDao;
import cn.com.talrevex.creditsclub.goods.entity.ItemSkuEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemSkuService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ItemSkuServiceImpl implements ItemSkuService {

    @Resource
    private ItemSkuDao itemSkuDao;

    @Override
    public int deleteByPrimaryKey(Long id) {
        return itemSkuDao.deleteByPrimaryKey(id);
    }

    @Override
    public int insert(ItemSkuEntity record) {
        return itemSkuDao.insert(record);
    }

    @Override
    public int insertOrUpdate(ItemSkuEntity record) {
        return itemSkuDao.insertOrUpdate(record);
    }

    @Override
    public int insertOrUpdateSelective(ItemSkuEntity record) {
        return itemSkuDao.insertOrUpdateSelective(record);
    }

    @Override
    public int insertSelective(ItemSkuEntity record) {
        return itemSkuDao.insertSelective(record);
    }

    @Override
    public ItemSkuEntity selectByPrimaryKey(Long id) {
        return itemSkuDao.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(ItemSkuEntity record) {
        return itemSkuDao.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(ItemSkuEntity record) {
        return itemSkuDao.updateByPrimaryKey(record);
    }

    @Override
    public int updateBatch(List<ItemSkuEntity> list) {
        return itemSkuDao.updateBatch(list);
    }

    @Override
    public int updateBatchSelective(List<ItemSkuEntity> list) {
        return itemSkuDao.updateBatchSelective(list);
    }

    @Override
    public int batchInsert(List<ItemSkuEntity> list) {
        return itemSkuDao.batchInsert(list);
    }

    /**
     * Lists the skus of one item through the same DAO query that ItemServiceImpl.delete uses to
     * find the skus it removes.
     */
    @Override
    public List<ItemSkuEntity> listByItemId(Long itemId) {
        return itemSkuDao.listByItemId(itemId);
    }

}
