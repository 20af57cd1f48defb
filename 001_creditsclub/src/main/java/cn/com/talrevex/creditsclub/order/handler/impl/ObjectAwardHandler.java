/*
 * Issues physical prizes: after the order is created or found, a pooled task consumes one unit of
 * stock and moves the order either to TO_TAKE, the awaiting-pickup status, or to FAIL with a stock
 * fail type. The order id is returned without waiting for that task.
 */
package cn.com.talrevex.creditsclub.order.handler.impl;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.goods.constants.GoodsEnum;
import cn.com.talrevex.creditsclub.goods.dto.StockResDto;
import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemService;
import cn.com.talrevex.creditsclub.order.dao.OrderDao;
import cn.com.talrevex.creditsclub.order.entity.OrderEntity;
import cn.com.talrevex.creditsclub.order.enums.OrderFailTypeEnum;
import cn.com.talrevex.creditsclub.order.enums.OrderStatusEnum;
import cn.com.talrevex.creditsclub.order.pramas.OrderCreateRequest;

import java.util.concurrent.ExecutorService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ObjectAwardHandler  extends AbstractAwardHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(ObjectAwardHandler.class);
    @Resource
    private ItemService itemService;
    @Resource
    private OrderDao orderDao;
    @Resource
    private ExecutorService executorService;

    @Override
    public String getAwardType() {
        return GoodsEnum.OBJECT.getStringCode();
    }

    @Override
    public Long create(OrderCreateRequest request, ItemEntity item) throws BizException {
        OrderEntity order = insertIfNotExist(request, item);
        // Without an order id the request fails with BizException.
        if (null != order && null != order.getId()) {
            executorService.submit(() -> {
                // The item is looked up again inside the task; a missing item is only logged and
                // the stock step still runs.
                ItemEntity itemEntity = itemService.selectByPrimaryKey(request.getItemId());
                if (null == itemEntity) {
                    LOGGER.warn("item key is null:{}", request.getItemId());
                }
                // 扣库存
                StockResDto resp = consumeStock(request, order.getId());
                // Unlike coupons, any non-null stock response counts as success, with nothing read
                // from it.
                if (null == resp) {
                    order.setStatus(OrderStatusEnum.FAIL.getStatus());
                    order.setFailType(OrderFailTypeEnum.FAIL_TYPE_STOCK.getType());
                    orderDao.updateById(order);
                } else {
                    // 更新状态为待领取
                    order.setStatus(OrderStatusEnum.TO_TAKE.getStatus());
                    orderDao.updateById(order);
                }
            });
            // May be returned while the order is still in CREATE status.
            return order.getId();
        }
        throw new BizException("奖励发放失败");
    }

}
