/*
 * Contract for issuing one kind of prize: each implementation reports the award type string it
 * serves and creates the award for a request and item, returning a Long id.
 */
package cn.com.talrevex.creditsclub.order.handler;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;
import cn.com.talrevex.creditsclub.order.pramas.OrderCreateRequest;

public interface AwardPrizeHandler {
    /**
     * 奖励类型
     */
    String getAwardType();

    /**
     * 奖励发放
     */
    Long create(OrderCreateRequest request, ItemEntity itemEntity) throws BizException;
}
