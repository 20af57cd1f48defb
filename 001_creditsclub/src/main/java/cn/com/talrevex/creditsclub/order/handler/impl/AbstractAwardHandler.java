/*
 * Shared steps for prize handlers: insertIfNotExist finds or creates the activity order for a
 * request, keyed by its bizId, and consumeStock then takes one unit of the item's stock against
 * that order's id. Subclasses call them in that order, since consumeStock needs the stored order
 * id.
 */
package cn.com.talrevex.creditsclub.order.handler.impl;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.credits.enums.SourceBizTypeEnum;
import cn.com.talrevex.creditsclub.goods.constants.GoodsEnum;
import cn.com.talrevex.creditsclub.goods.dto.StockDto;
import cn.com.talrevex.creditsclub.goods.dto.StockResDto;
import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemSkuStockService;
import cn.com.talrevex.creditsclub.order.dao.OrderDao;
import cn.com.talrevex.creditsclub.order.entity.OrderEntity;
import cn.com.talrevex.creditsclub.order.enums.OrderFailTypeEnum;
import cn.com.talrevex.creditsclub.order.enums.OrderStatusEnum;
import cn.com.talrevex.creditsclub.order.handler.AwardPrizeHandler;
import cn.com.talrevex.creditsclub.order.pramas.OrderCreateRequest;

import com.alibaba.fastjson.JSON;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DuplicateKeyException;

public abstract class AbstractAwardHandler implements AwardPrizeHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractAwardHandler.class);

    @Resource
    private ItemSkuStockService itemSkuStockService;
    @Resource
    private OrderDao orderDao;
    @Resource
    private ConsumerService consumerService;

    /**
     * Returns the stored order when one already exists for this bizId under the activity business
     * type, so a repeated request gets the same order instead of a new one.
     */
    protected OrderEntity insertIfNotExist(OrderCreateRequest request, ItemEntity item) throws BizException {
        OrderEntity entity = orderDao.findByBiz(request.getBizId(), SourceBizTypeEnum.ACTIVITY.getType());
        if (entity != null) {
            return entity;
        }
        return initOrder(request, item);
    }

    private OrderEntity initOrder(OrderCreateRequest request, ItemEntity item) throws BizException {
        ConsumerEntity consumer = consumerService.findById(request.getConsumerId());
        // An unknown consumer aborts the call before anything is written.
        if (consumer == null) {
            throw new BizException("consumer id:" + request.getConsumerId() + "不存在");
        }
        OrderEntity entity = new OrderEntity();
        // New orders start in CREATE status with no fail type; the handlers change both later.
        entity.setFailType(OrderFailTypeEnum.FAIL_TYPE_NULL.getType());
        entity.setConsumerId(request.getConsumerId());
        entity.setPartnerUserId(consumer.getPartnerUserId());
        entity.setActId(request.getActId());
        entity.setStatus(OrderStatusEnum.CREATE.getStatus());
        entity.setItemId(request.getItemId());
        entity.setItemName(item.getTitle());
        entity.setItemType(item.getType());
        entity.setBizType(SourceBizTypeEnum.ACTIVITY.getType());
        entity.setBizId(request.getBizId());
        // If a concurrent call inserts the same bizId between the lookup and this insert, the
        // database raises DuplicateKeyException and the row written by that call is returned
        // instead.
        try {
            orderDao.insert(entity);
        } catch (DuplicateKeyException e) {
            return orderDao.findByBiz(request.getBizId(), SourceBizTypeEnum.ACTIVITY.getType());
        }
        return entity;
    }

    protected StockResDto consumeStock(OrderCreateRequest request, Long orderId) {
        StockDto stockDto = new StockDto();
        // For actId 12 the source becomes "activity_12"; the order id, as a string, serves as the
        // stock business id.
        stockDto.setBizSource("activity_" + request.getActId());
        stockDto.setBizId(orderId.toString());
        stockDto.setConsumerId(request.getConsumerId());
        stockDto.setItemId(request.getItemId());
        stockDto.setType(GoodsEnum.STOCK_ACTIVITY.getStringCode());
        // Each order takes exactly one unit.
        stockDto.setQuantity(1);
        StockResDto res = null;
        // Any failure is logged and swallowed, so callers see a null result and treat it as a
        // stock failure rather than catching an exception.
        try {
            res = itemSkuStockService.consumeStock(stockDto);
        } catch (BizException e) {
            LOGGER.warn("扣库存失败,request:{}, cause:{}", JSON.toJSONString(stockDto), e.getMessage());
        } catch (Exception e) {
            LOGGER.error("扣库存失败...request:{}", JSON.toJSONString(stockDto), e);
        }
        return res;
    }

    protected void rollBackStock(OrderCreateRequest request, Long orderId) {
    }

}
