/*
 * Issues coupon prizes: the order is created or found synchronously, then a pooled task consumes
 * stock and records the outcome on that order. The caller gets the order id at once, while the
 * status reaches FINISH or FAIL later.
 */
package cn.com.talrevex.creditsclub.order.handler.impl;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.goods.constants.GoodsEnum;
import cn.com.talrevex.creditsclub.goods.dto.StockResDto;
import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;
import cn.com.talrevex.creditsclub.order.dao.OrderDao;
import cn.com.talrevex.creditsclub.order.entity.OrderEntity;
import cn.com.talrevex.creditsclub.order.enums.OrderFailTypeEnum;
import cn.com.talrevex.creditsclub.order.enums.OrderStatusEnum;
import cn.com.talrevex.creditsclub.order.pramas.OrderCreateRequest;

import java.util.concurrent.ExecutorService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CouponAwardHandler extends AbstractAwardHandler {

    @Resource
    private OrderDao orderDao;
    @Resource
    private ExecutorService executorService;

    @Override
    public String getAwardType() {
        return GoodsEnum.COUPONS.getStringCode();
    }

    @Override
    public Long create(OrderCreateRequest request, ItemEntity itemEntity) throws BizException {
        OrderEntity order = insertIfNotExist(request, itemEntity);
        // An order without an id cannot be tracked, so the request fails with BizException.
        if (null != order && null != order.getId()) {
            executorService.submit(() -> {
                // 扣库存
                StockResDto resp = consumeStock(request, order.getId());
                // Success needs both a stock response and a coupon id; a response without a coupon
                // id still marks the order failed for stock.
                if (null != resp && null != resp.getCouponId()) {
                    order.setStatus(OrderStatusEnum.FINISH.getStatus());
                    order.setCouponId(resp.getCouponId());
                    orderDao.updateById(order);
                } else {
                    order.setStatus(OrderStatusEnum.FAIL.getStatus());
                    order.setFailType(OrderFailTypeEnum.FAIL_TYPE_STOCK.getType());
                    orderDao.updateById(order);
                }
            });
            // Returned before the task runs, so the order may still be in CREATE status at this
            // point.
            return order.getId();
        }
        throw new BizException("奖励发放失败");
    }
}
