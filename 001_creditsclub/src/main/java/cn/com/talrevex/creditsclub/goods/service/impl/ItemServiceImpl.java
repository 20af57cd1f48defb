/*
 * Implements the item service. Plain CRUD passes through to the item DAO, while the other methods
 * coordinate several DAOs over an item, its skus, their stock rows, pre-allocated stock, coupon
 * batches and coupons. createItem writes those rows in dependency order, and each child takes the
 * generated ids of the rows inserted before it. delete walks the item's skus and removes their
 * dependent rows, but refuses when pre-allocated stock exists. updateItem checks a new total stock
 * against the used and pre-allocated amounts before writing it, and the paged search arms
 * PageHelper before querying.
 */
package cn.com.talrevex.creditsclub.goods.service.impl;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.goods.constants.GoodsEnum;
import cn.com.talrevex.creditsclub.goods.dao.ItemCouponBatchDao;
import cn.com.talrevex.creditsclub.goods.dao.ItemCouponDao;
import cn.com.talrevex.creditsclub.goods.dao.ItemDao;
import cn.com.talrevex.creditsclub.goods.dao.ItemSkuDao;
import cn.com.talrevex.creditsclub.goods.dao.ItemSkuStockDao;
import cn.com.talrevex.creditsclub.goods.dao.SkuPreStockDao;
import cn.com.talrevex.creditsclub.goods.entity.ItemCouponBatchEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemCouponEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemSkuEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemSkuStockEntity;
import cn.com.talrevex.creditsclub.goods.entity.SkuPreStockEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemService;
import cn.com.talrevex.creditsclub.manager.param.goods.GoodsAddParam;
import cn.com.talrevex.creditsclub.sdk.utils.PageList;

import com.github.pagehelper.PageHelper;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ItemServiceImpl implements ItemService {

    @Resource
    private ItemDao itemDao;

    @Resource
    private ItemSkuDao itemSkuDao;

    @Resource
    private ItemSkuStockDao itemSkuStockDao;

    @Resource
    private ItemCouponBatchDao itemCouponBatchDao;

    @Resource
    private ItemCouponDao itemCouponDao;

    @Resource
    private SkuPreStockDao skuPreStockDao;

    @Override
    public int deleteByPrimaryKey(Long id) {
        return itemDao.deleteByPrimaryKey(id);
    }

    @Override
    public int insert(ItemEntity record) {
        return itemDao.insert(record);
    }

    @Override
    public int insertOrUpdate(ItemEntity record) {
        return itemDao.insertOrUpdate(record);
    }

    @Override
    public int insertOrUpdateSelective(ItemEntity record) {
        return itemDao.insertOrUpdateSelective(record);
    }

    @Override
    public int insertSelective(ItemEntity record) {
        return itemDao.insertSelective(record);
    }

    @Override
    public ItemEntity selectByPrimaryKey(Long id) {
        return itemDao.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(ItemEntity record) {
        return itemDao.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(ItemEntity record) {
        return itemDao.updateByPrimaryKey(record);
    }

    @Override
    public int updateBatch(List<ItemEntity> list) {
        return itemDao.updateBatch(list);
    }

    @Override
    public int updateBatchSelective(List<ItemEntity> list) {
        return itemDao.updateBatchSelective(list);
    }

    @Override
    public int batchInsert(List<ItemEntity> list) {
        return itemDao.batchInsert(list);
    }

    /**
     * Transactional with rollback on any exception, so a failure in any insert leaves no partial
     * item behind; returns the new item id.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long createItem(GoodsAddParam goodsAddParam) {
        // 新增商品
        ItemEntity itemEntity = ItemEntity.create(goodsAddParam);
        // The code reads itemEntity.getId() right after this insert, so the insert must fill in
        // the generated key; the sku and stock rows below depend on it.
        itemDao.insert(itemEntity);

        // 新增商品规格
        ItemSkuEntity itemSkuEntity = ItemSkuEntity.create(goodsAddParam, itemEntity.getId());
        itemSkuDao.insert(itemSkuEntity);

        // 创建库存
        ItemSkuStockEntity itemSkuStockEntity = ItemSkuStockEntity.create(goodsAddParam, itemEntity.getId(), itemSkuEntity.getId());
        itemSkuStockDao.insert(itemSkuStockEntity);

        // 新增规格库存id
        itemSkuEntity.setStockId(itemSkuStockEntity.getId());
        // Sku and stock each need the other's id. The sku is inserted without a stock id, the
        // stock row then takes the sku id, and this update writes the stock id back onto the sku.
        itemSkuDao.updateByPrimaryKey(itemSkuEntity);

        // 优惠券类型
        //非优惠券码
        if (goodsAddParam.getType().equals(GoodsEnum.COUPONS.getStringCode()) && !goodsAddParam.getSubType().equals(GoodsEnum.COUPON_CODE.getStringCode())) {
            // 创建优惠券批次
            ItemCouponBatchEntity itemCouponBatchEntity = ItemCouponBatchEntity.create(goodsAddParam, itemEntity.getId(), itemSkuEntity.getId(), itemSkuStockEntity.getId());
            // Reached only when type equals the COUPONS code and subType differs from COUPON_CODE.
            // Both getters are dereferenced, so a null there throws and rolls back the earlier
            // inserts. One batch row and one coupon row are created, and the coupon points at the
            // batch's generated id.
            itemCouponBatchDao.insert(itemCouponBatchEntity);

            // 创建 优惠券详情
            ItemCouponEntity itemCouponEntity = ItemCouponEntity.create(goodsAddParam, itemSkuEntity.getId(), itemCouponBatchEntity.getId());
            itemCouponDao.insert(itemCouponEntity);
        }


        return itemEntity.getId();
    }

    /**
     * Runs in one transaction that rolls back on any exception, so the BizException below also
     * undoes the item deletion. An item with no skus loses only its item row. The given id is
     * returned unchanged whether or not a row existed.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long delete(Long itemId) throws BizException {
        // 删除商品
        itemDao.deleteByPrimaryKey(itemId);

        // 查询sku信息
        List<ItemSkuEntity> skus = itemSkuDao.listByItemId(itemId);

        // 遍历删除，sku
        for (ItemSkuEntity itemSkuEntity : skus) {
            Long skuId = itemSkuEntity.getId();
            // 1. 删除 sku
            itemSkuDao.deleteByPrimaryKey(skuId);

           // 2. 删除库存信息
            itemSkuStockDao.deleteBySkuId(skuId);

          // 3. 删除预发库存
            List<SkuPreStockEntity> skuPres = skuPreStockDao.listExistBySkuId(skuId);
            // Any existing pre-stock row for a sku stops the delete with BizException; the
            // deletes above are rolled back.
            if (skuPres.size() > 0) {
                throw new BizException("有预发库存，不允许删除");
            }
            skuPreStockDao.deleteBySkuId(skuId);

            // 4. 删除优惠券批次以及已生成的优惠券
            List<ItemCouponBatchEntity> couponBatchList =  itemCouponBatchDao.listBySkuId(skuId);
            // Batch ids are gathered first so that batches and their coupons are each removed with
            // one call rather than one call per batch.
            List<Long> batchIds = couponBatchList.stream().map(ItemCouponBatchEntity::getId).collect(Collectors.toList());

            if (batchIds.size() > 0) {
                // 删除批次
                itemCouponBatchDao.deleteByIds(batchIds);
                // 删除 已生成码
                itemCouponDao.deleteByBatchIds(batchIds);
            }

        }

        return itemId;
    }

    /**
     * PageHelper applies pageNo and pageSize to the next query on this thread, so
     * listByTitleAndType must follow directly. The title, type and putType filters go to the DAO
     * as given.
     */
    @Override
    public PageList<ItemEntity> pageByTitleAndType(String title, String type, Integer pageNo, Integer pageSize, Integer putType) {
        PageHelper.startPage(pageNo, pageSize);
        List<ItemEntity> list = itemDao.listByTitleAndType(title, type, putType);
        return new PageList<>(list);
    }

    /**
     * Without a skuId, only the item row is updated. With one, the sku must exist. Stock is then
     * validated and written only for stock-limited items, and the merchant code only when it is
     * non-blank, all before the item update.
     */
    @Override
    public Integer updateItem(ItemEntity itemEntity, Long skuId, Long stock, String merchantCoding) throws BizException {
        if (null != skuId) {
           ItemSkuEntity sku = itemSkuDao.selectByPrimaryKey(skuId);
            if (null == sku) {
                throw new BizException("规格不存在");
            }
            // 需要限制库存的商品
            if (Objects.equals(GoodsEnum.DEFAULT_IS.getIntegerCode(), itemEntity.getStockLimit())) {
                // 传入库存值校验库存值
                if (null == stock) {
                    throw new BizException("库存值不能为空");
                }
                // The accepted range is 0 to 999999 inclusive.
                if (stock < 0 || stock > 999999) {
                    throw new BizException("库存值不正确");
                }
                //校验成功则修改库存值
                ItemSkuStockEntity stockEntity = itemSkuStockDao.selectByPrimaryKey(sku.getStockId());
                if (null == stockEntity) {
                    throw new BizException("库存不存在");
                }
                // 设置的总库存
                if (stock < stockEntity.getUsedStock()) {
                    throw new BizException("总库存不能少于已使用库存");
                }
                // 预分配库存
                Long sum = skuPreStockDao.sumQualityBySkuId(skuId);
                if (sum != null && stock < sum) {
                    throw new BizException("总库存不能少于预分配库存");
                }
                // 当前值与修改值相同则不修改
                if (!stock.equals(stockEntity.getTotalStock())) {
                    stockEntity.setTotalStock(stock);
                    itemSkuStockDao.updateByPrimaryKey(stockEntity);
                }

            }
            //设置商品编码
            if (StringUtils.isNotBlank(merchantCoding)) {
                sku.setMerchantCoding(merchantCoding);
                itemSkuDao.updateByPrimaryKey(sku);
            }
        }
        // Returns the DAO result for the item update only; the sku and stock writes do not affect
        // it.
        return itemDao.updateByPrimaryKey(itemEntity);
    }

    @Override
    public List<ItemEntity> listByTitleAndType4Activity(String title, String type) {
        return itemDao.listByTitleAndType4Activity(title, type);
    }
}
