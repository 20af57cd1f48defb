/*
 * Issues virtual prizes: the order is created or found, then a pooled task consumes one unit of
 * stock and, on success, submits a recharge request for the order through
 * VirtualRechargeToDeveloper. Stock failure marks the order FAIL with a stock fail type; on
 * success the order is not updated here, so it keeps the status it was stored with. The caller
 * receives the order id immediately.
 */
package cn.com.talrevex.creditsclub.order.handler.impl;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.credits.enums.SourceBizTypeEnum;
import cn.com.talrevex.creditsclub.credits.param.VirtualRechargeRequest;
import cn.com.talrevex.creditsclub.credits.service.VirtualRechargeToDeveloper;
import cn.com.talrevex.creditsclub.goods.constants.GoodsEnum;
import cn.com.talrevex.creditsclub.goods.dto.StockResDto;
import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemSkuEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemSkuService;
import cn.com.talrevex.creditsclub.order.dao.OrderDao;
import cn.com.talrevex.creditsclub.order.entity.OrderEntity;
import cn.com.talrevex.creditsclub.order.enums.OrderFailTypeEnum;
import cn.com.talrevex.creditsclub.order.enums.OrderStatusEnum;
import cn.com.talrevex.creditsclub.order.pramas.OrderCreateRequest;

import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class VirtualAwardHandler extends AbstractAwardHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(VirtualAwardHandler.class);
    @Resource
    private ItemSkuService itemSkuService;
    @Resource
    private OrderDao orderDao;
    @Resource
    private ExecutorService executorService;
    @Resource
    private VirtualRechargeToDeveloper virtualRechargeToDeveloper;

    @Override
    public String getAwardType() {
        return GoodsEnum.VIRTUAL.getStringCode();
    }

    @Override
    public Long create(OrderCreateRequest request, ItemEntity item) throws BizException {
        OrderEntity order = insertIfNotExist(request, item);
        if (null != order && null != order.getId()) {
            executorService.submit(() -> {
                // Errors are caught and logged with the order id here because the Future returned
                // by submit is discarded, so an exception left in it would go unseen.
                try {
                    // 扣库存
                    StockResDto resp = consumeStock(request, order.getId());
                    if (null == resp) {
                        order.setStatus(OrderStatusEnum.FAIL.getStatus());
                        order.setFailType(OrderFailTypeEnum.FAIL_TYPE_STOCK.getType());
                        orderDao.updateById(order);
                    } else {
                        // 发送给第三方
                        sendRequest(request, order.getId());
                    }
                } catch (Exception e) {
                    LOGGER.error("virtual award task failed, orderId:{}", order.getId(), e);
                }
            });
            // Returned before stock deduction or recharge has happened.
            return order.getId();
        }
        throw new BizException("奖励发放失败");
    }

    /** 发送虚拟商品到第三方 **/
    private void sendRequest(OrderCreateRequest request, Long orderId) {
        // Without any SKU there is nothing to recharge, so the request is dropped after logging
        // and the order keeps its current status.
        List<ItemSkuEntity> skuList = itemSkuService.listByItemId(request.getItemId());
        if (CollectionUtils.isEmpty(skuList)) {
            LOGGER.error("item sku is null, itemId:{}", request.getItemId());
            return;
        }
        VirtualRechargeRequest rechargeRequest = new VirtualRechargeRequest();
        // The order id, as a string, becomes the recharge business id under the activity business
        // type, matching the stock deduction, which also uses the order id.
        rechargeRequest.setBizType(SourceBizTypeEnum.ACTIVITY);
        rechargeRequest.setBizId(orderId.toString());
        rechargeRequest.setConsumerId(request.getConsumerId());
        rechargeRequest.setTransfer(request.getTransfer());
        // Only the first SKU's merchant coding is sent; for an item with several SKUs, the others
        // are not used.
        rechargeRequest.setParams(skuList.get(0).getMerchantCoding());
        virtualRechargeToDeveloper.submit(rechargeRequest);
    }
}
