/*
 * Declares the order operations that award flows use: creating an award order and returning its
 * id, claiming a physical prize, and reading one order's detail for a consumer.
 */
package cn.com.talrevex.creditsclub.order.service;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.order.pramas.OrderCreateRequest;
import cn.com.talrevex.creditsclub.order.vo.OrderDetailVo;

public interface OrderCreateService {

    /**
     * 发奖逻辑
     */
    Long create(OrderCreateRequest request) throws BizException;

    /**
     * 实物领取，提交收货状态，等待发货
     */
    boolean objectTakePrize(Long orderId,Long consumerId) throws BizException;

    /**
     * 订单详情
     */
    OrderDetailVo detail(Long orderId,Long consumerId);
}
