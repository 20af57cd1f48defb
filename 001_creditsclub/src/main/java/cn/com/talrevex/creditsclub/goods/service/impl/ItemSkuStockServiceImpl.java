/*
 * Reserves and releases SKU stock for exchange and activity orders. consumeStock checks the
 * request and item, resolves one SKU, lowers that SKU's stock row when the item limits stock, and
 * then either issues one unissued coupon code or returns a link coupon, depending on the item's
 * type and sub-type. It ends by writing a consume record that carries bizId, bizSource, quantity,
 * a record id and a record type. rollbackStock finds that record by bizId and marks it rolled
 * back. It then returns the quantity to the stock row and the issued coupon to the pool, using the
 * stored record type and record id. The two methods share nothing in memory, so rollback depends
 * entirely on what consume wrote.
 */
package cn.com.talrevex.creditsclub.goods.service.impl;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.goods.constants.GoodsEnum;
import cn.com.talrevex.creditsclub.goods.dao.ItemCouponBatchDao;
import cn.com.talrevex.creditsclub.goods.dao.ItemCouponDao;
import cn.com.talrevex.creditsclub.goods.dao.ItemDao;
import cn.com.talrevex.creditsclub.goods.dao.ItemSkuDao;
import cn.com.talrevex.creditsclub.goods.dao.ItemSkuStockDao;
import cn.com.talrevex.creditsclub.goods.dao.SkuConsumeStockDao;
import cn.com.talrevex.creditsclub.goods.dto.StockDto;
import cn.com.talrevex.creditsclub.goods.dto.StockResDto;
import cn.com.talrevex.creditsclub.goods.entity.ItemCouponBatchEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemCouponEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemSkuEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemSkuStockEntity;
import cn.com.talrevex.creditsclub.goods.entity.SkuConsumeStockEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemSkuStockService;
import cn.hutool.core.date.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static cn.com.talrevex.creditsclub.goods.constants.GoodsEnum.ACTIVITY_COUPON_CODE;
import static cn.com.talrevex.creditsclub.goods.constants.GoodsEnum.ACTIVITY_OTHER;
import static cn.com.talrevex.creditsclub.goods.constants.GoodsEnum.COUPONS;
import static cn.com.talrevex.creditsclub.goods.constants.GoodsEnum.COUPON_CODE;
import static cn.com.talrevex.creditsclub.goods.constants.GoodsEnum.DEFAULT_NOT;
import static cn.com.talrevex.creditsclub.goods.constants.GoodsEnum.EXCHANGE_COUPON_CODE;
import static cn.com.talrevex.creditsclub.goods.constants.GoodsEnum.EXCHANGE_OTHER;
import static cn.com.talrevex.creditsclub.goods.constants.GoodsEnum.LINK;
import static cn.com.talrevex.creditsclub.goods.constants.GoodsEnum.STOCK_ACTIVITY;
import static cn.com.talrevex.creditsclub.goods.constants.GoodsEnum.STOCK_EXCHANGE;

/**
 * @description 库存
 */
@Service
public class ItemSkuStockServiceImpl implements ItemSkuStockService {

    @Resource
    private ItemSkuStockDao itemSkuStockDao;

    @Resource
    private ItemDao itemDao;

    @Resource
    private ItemSkuDao itemSkuDao;

    @Resource
    private ItemCouponBatchDao itemCouponBatchDao;

    @Resource
    private ItemCouponDao itemCouponDao;

    @Resource
    private SkuConsumeStockDao skuConsumeStockDao;


    @Override
    public int deleteByPrimaryKey(Long id) {
        return this.itemSkuStockDao.deleteByPrimaryKey(id);
    }

    @Override
    public int insert(ItemSkuStockEntity record) {
        return this.itemSkuStockDao.insert(record);
    }

    @Override
    public ItemSkuStockEntity selectByPrimaryKey(Long id) {
        return this.itemSkuStockDao.selectByPrimaryKey(id);
    }

    @Override
    public ItemSkuStockEntity findBySkuId(Long skuId) {
        return this.itemSkuStockDao.findBySkuId(skuId);
    }

    /**
     * Order matters: validate, resolve the SKU, reduce total stock, issue a coupon code, then
     * write the consume record. A repeated request is only detected at that final insert; the
     * transaction then undoes the stock and coupon steps.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public StockResDto consumeStock(StockDto stockDto) throws BizException {
        StockResDto stockResDto = new StockResDto();
        String type = stockDto.getType();
        Long itemId = stockDto.getItemId();
        Long skuId = stockDto.getSkuId();
        Integer quantity = stockDto.getQuantity();
        Long consumerId = stockDto.getConsumerId();
        String bizId = stockDto.getBizId();
        String bizSource = stockDto.getBizSource();
        // Both ids are required because they are stored on the consume record, and rollback later
        // finds that record by bizId alone.
        if (null == bizId || null == bizSource) {

            throw new BizException("业务id或者业务来源不能为空");
        }
        // type must match one of the two stock codes. It then decides how the SKU is resolved and
        // which record type is written.
        if (!Objects.equals(STOCK_ACTIVITY.getStringCode(), type)
            && !Objects.equals(STOCK_EXCHANGE.getStringCode(), type)) {

            throw new BizException("扣库存类型不正确");
        }

        if (null == itemId) {

            throw new BizException("商品id不能为空");
        }

        ItemEntity itemEntity = itemDao.selectByPrimaryKey(itemId);
        if (null == itemEntity) {

            throw new BizException("商品不存在");
        }

        // An item whose status equals DEFAULT_NOT counts as off the shelf and is refused.
        if (itemEntity.getStatus().equals(DEFAULT_NOT.getIntegerCode())) {

            throw new BizException("商品未上架");
        }

        // A coupon-code item needs type COUPONS and sub-type COUPON_CODE, and each consume hands
        // one concrete code to one consumer.
        boolean isCouponCode = COUPONS.getStringCode().equals(itemEntity.getType())
            && COUPON_CODE.getStringCode().equals(itemEntity.getSubType());

        boolean isExchange = type.equals(STOCK_EXCHANGE.getStringCode());
        if (isCouponCode) {
            if (null == consumerId) {
                throw new BizException("优惠券-普通券码需要传consumerId");
            }
            // Any requested quantity is overridden, because one call issues exactly one code. The
            // stock decrement and the record therefore both use 1.
            quantity = 1;
        } else {
            if (quantity == null || quantity <= 0) {
                throw new BizException("消耗库存数量不能为空");
            }
        }

        if (quantity <= 0) {
            throw new BizException("非法库存传参");
        }

        ItemSkuEntity itemSkuEntity;
        // Exchange orders name the SKU directly. Activity orders derive it from the item, which
        // must therefore have exactly one SKU.
        if (isExchange) {
            if (skuId == null) {
                throw new BizException("普兑需要传skuId");
            }
            //普兑
            itemSkuEntity = itemSkuDao.selectByPrimaryKey(skuId);
            if (null == itemSkuEntity) {
                throw new BizException("规格不存在");
            }
        } else {
            //活动
            String[] split = bizSource.split("_");
            // String.split drops trailing empty parts, so "a_b" passes with two parts, while "a_"
            // (one part) and "a_b_c" (three parts) are rejected.
            if (split.length != 2) {
                throw new BizException("活动来源不正确");
            }
            List<ItemSkuEntity> itemSkuEntities = itemSkuDao.listByItemId(itemId);
            if (itemSkuEntities.size() != 1) {

                throw new BizException("活动商品必需是单规格");
            }
            itemSkuEntity = itemSkuEntities.get(0);
        }
        // skuId is reassigned from the resolved entity so that the activity path, which ignores
        // the caller's skuId, uses the real SKU for the coupon lookups below.
        skuId = itemSkuEntity.getId();
        // Rejects a skuId whose SKU belongs to a different item than itemId.
        if (!itemSkuEntity.getItemId().equals(itemId)) {

            throw new BizException("非法传参");
        }
        //扣总库存
        if (GoodsEnum.DEFAULT_IS.getIntegerCode().equals(itemEntity.getStockLimit())) {
            Integer res = itemSkuStockDao.reduceStock(itemSkuEntity.getStockId(), quantity);
            if (res == 0) {

                throw new BizException("库存不足");
            }
        }


        // Stays null unless a coupon code is issued. Rollback later uses the stored value to
        // return that coupon.
        Long recordId = null;

        if (isCouponCode) {
            //查看批次
            List<ItemCouponBatchEntity> batchs = itemCouponBatchDao.listBySkuId(skuId);
            Date now = new Date();
            // Batches are tried in the order the DAO returns them. Only batches whose start-to-end
            // window contains now are used, and a batch with no unissued codes is skipped.
            for (ItemCouponBatchEntity batchEntity : batchs) {
                if (DateUtil.isIn(now, batchEntity.getStartTime(), batchEntity.getEndTime())) {
                    Set<ItemCouponEntity> coupons = itemCouponDao.listNotIssueByBatchId(batchEntity.getId());
                    if (coupons.size() == 0) {
                        continue;
                    }
                    for (ItemCouponEntity coupon : coupons) {
                        // A zero result means this code was not issued, so the next candidate is
                        // tried. The first non-zero result records the coupon and ends both loops.
                        Integer res = itemCouponDao.issueCoupon(coupon.getId(), consumerId, bizId);
                        if (res != 0) {
                            stockResDto.setCode(coupon.getCode());
                            stockResDto.setCouponId(coupon.getId());
                            recordId = coupon.getId();
                            break;
                        }
                    }
                    if (recordId != null) {
                        break;
                    }
                }
            }
            // Stock was already reduced above, so throwing here relies on the transaction to undo
            // that decrement.
            if (null == recordId) {
                throw new BizException("券码库存不足");
            }
        }

        // Link coupons issue nothing per consumer. The SKU's coupon config supplies the URL and
        // id, and recordId stays null.
        if (COUPONS.getStringCode().equals(itemEntity.getType())
            && LINK.getStringCode().equals(itemEntity.getSubType())) {
            ItemCouponEntity itemCouponEntity = itemCouponDao.findBySkuId(skuId);
            if (null == itemCouponEntity) {

                throw new BizException("商品配置错误");
            }
            stockResDto.setUrl(itemCouponEntity.getLink());
            stockResDto.setCouponId(itemCouponEntity.getId());
        }

        //写入消耗记录
        SkuConsumeStockEntity consumeStockEntity = new SkuConsumeStockEntity();
        consumeStockEntity.setStockId(itemSkuEntity.getStockId());
        consumeStockEntity.setBizId(bizId);
        consumeStockEntity.setBizSource(bizSource);
        consumeStockEntity.setQuantity(quantity);
        // Every new record starts with status DEFAULT_NOT, and rollbackStock depends on its status
        // update succeeding only once per record.
        consumeStockEntity.setStatus(DEFAULT_NOT.getIntegerCode());
        consumeStockEntity.setRecordId(recordId);

        // The record type combines stock type and the coupon-code flag. For example, exchange plus
        // a code gives EXCHANGE_COUPON_CODE, and an activity link item gives ACTIVITY_OTHER.
        // Rollback returns a coupon only for the two COUPON_CODE types.
        String recordType = isExchange ? (isCouponCode ? EXCHANGE_COUPON_CODE.getStringCode() : EXCHANGE_OTHER.getStringCode()) :
            (isCouponCode ? ACTIVITY_COUPON_CODE.getStringCode() :
                ACTIVITY_OTHER.getStringCode());

        consumeStockEntity.setRecordType(recordType);
        try {
            this.skuConsumeStockDao.insert(consumeStockEntity);
        } catch (DuplicateKeyException e) {

            throw new BizException("请勿重复扣库存");
        }
        return stockResDto;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String rollbackStock(String bizId) throws BizException {
        SkuConsumeStockEntity entity = skuConsumeStockDao.selectByBizId(bizId);
        if (null == entity) {
            throw new BizException("回滚记录不存在");
        }
        // The status update runs before any stock is restored. A zero count is reported as already
        // rolled back, so a repeated call fails before stock or coupons change.
        Integer res = skuConsumeStockDao.updateStatusById(bizId);
        if (res == 0) {
            throw new BizException("记录已回滚");
        }
        Long stockId = entity.getStockId();
        Long recordId = entity.getRecordId();
        String recordType = entity.getRecordType();
        Integer quantity = entity.getQuantity();
        // The consume record keeps only the stock id, so the stock row is read to reach the item
        // and its stockLimit setting.
        ItemSkuStockEntity stock = itemSkuStockDao.selectByPrimaryKey(stockId);
        if (null == stock) {
            throw new BizException("库存记录不存在");
        }
        ItemEntity item = itemDao.selectByPrimaryKey(stock.getItemId());
        if (null == item) {
            throw new BizException("商品不存在");
        }

        //若未限制库存则无需回滚库存
        if (GoodsEnum.DEFAULT_IS.getIntegerCode().equals(item.getStockLimit())) {
            itemSkuStockDao.rollbackStock(stockId, quantity);
        }

        if (EXCHANGE_COUPON_CODE.getStringCode().equals(recordType)
            || ACTIVITY_COUPON_CODE.getStringCode().equals(recordType)) {
            // recordId is the coupon id saved when consumeStock issued the code.
            itemCouponDao.rollbackCoupon(recordId);
        }
        return bizId;
    }

    @Override
    public List<ItemSkuStockEntity> listBySkuIds(List<Long> ids) {
        // A null or empty list returns a new empty list without querying the DAO.
        if (CollectionUtils.isEmpty(ids)) {
            return new ArrayList<>();
        }
        return this.itemSkuStockDao.listBySkuIds(ids);
    }


}
