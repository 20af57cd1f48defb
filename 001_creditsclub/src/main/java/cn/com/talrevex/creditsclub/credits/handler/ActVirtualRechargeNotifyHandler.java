/*
 * Applies a developer's callback about a virtual recharge order. The order is loaded by the
 * numeric bizId and checked to belong to the callback's consumer. It is then marked finished,
 * failed or abnormal by callback type and JSON answer, with stock rolled back for the failing
 * outcomes before the order is saved. Any other callback type leaves the status as loaded but
 * still writes the order back.
 */
package cn.com.talrevex.creditsclub.credits.handler;

import cn.com.talrevex.creditsclub.credits.enums.SourceBizTypeEnum;
import cn.com.talrevex.creditsclub.credits.param.ThirdCallbackResp;
import cn.com.talrevex.creditsclub.goods.service.ItemSkuStockService;
import cn.com.talrevex.creditsclub.order.dao.OrderDao;
import cn.com.talrevex.creditsclub.order.entity.OrderEntity;
import cn.com.talrevex.creditsclub.order.enums.OrderFailTypeEnum;
import cn.com.talrevex.creditsclub.order.enums.OrderStatusEnum;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ActVirtualRechargeNotifyHandler implements NotifyCallerHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(ActVirtualRechargeNotifyHandler.class);

    @Autowired
    private OrderDao ordersDao;
    @Autowired
    private ItemSkuStockService itemSkuStockService;

    @Override
    public SourceBizTypeEnum getType() {
        return SourceBizTypeEnum.ACTIVITY;
    }

    @Override
    public String getAction() {
        return "VIRTUAL";
    }

    @Override
    public void handle(ThirdCallbackResp resp) {
        // Long.valueOf throws NumberFormatException when bizId is not a decimal number, before any
        // lookup happens.
        OrderEntity order = ordersDao.getById(Long.valueOf(resp.getBizId()));
        LOGGER.error("callback-订单查询，result:{}", JSON.toJSONString(order));
        // A missing order or a consumer mismatch skips every update and only logs. The callback's
        // consumerId must be non-null because equals is called on it.
        if (null != order && resp.getConsumerId().equals(order.getConsumerId())) {
            // only a completed exchange carries the developer's JSON answer
            JSONObject result = null;
            try {
                // A body that is not JSON is logged and leaves result null, which sends a
                // completed callback down the failure branch below.
                result = StringUtils.equals("completed", resp.getCallbackType()) ? JSON.parseObject(resp.getMessage()) : null;
            } catch (Exception e) {
                LOGGER.warn("callback-响应不是json，bizId:{}", resp.getBizId(), e);
            }
            boolean needRollback = false; // 是否需要回滚

            // handle completed 消息
            if (StringUtils.equals("completed", resp.getCallbackType())) {
                // The status is compared ignoring case, so SUCCESS or Ok both finish the order.
                // Any other status, a missing status or an unparsed body marks it FAIL with the
                // developer-response fail type.
                if (null != result && ( "success".equalsIgnoreCase(result.getString("status")) || "ok".equalsIgnoreCase(result.getString("status")))) {
                    order.setStatus(OrderStatusEnum.FINISH.getStatus());
                    order.setDeveloperNo(result.getString("supplierBizId"));
                } else {
                    // 充值错误
                    if (null != result) {
                        order.setDeveloperNo(result.getString("supplierBizId"));
                    }
                    order.setStatus(OrderStatusEnum.FAIL.getStatus());
                    order.setFailType(OrderFailTypeEnum.FAIL_TYPE_DEV_RESP.getType());
                    needRollback = true;
                }
            }

            // handle failed 消息 || cancelled 消息
            if (StringUtils.equals("cancelled", resp.getCallbackType()) || StringUtils.equals("failed", resp.getCallbackType())) {
                // Cancelled and failed callbacks are treated alike: abnormal status,
                // developer-server fail type and a stock rollback.
                order.setStatus(OrderStatusEnum.UN_NORAML.getStatus());
                order.setFailType(OrderFailTypeEnum.FAIL_TYPE_DEV_SERVER.getType());
                needRollback = true;
            }

            // A rollback failure is only logged, so the status change is still saved. The rollback
            // is keyed by the order id as a string.
            try {
                if (needRollback) {
                    itemSkuStockService.rollbackStock(order.getId().toString());
                }
            } catch (Exception e) {
                LOGGER.error("callback-回滚库存失败，param:{}", JSON.toJSONString(resp), e);
            }

            // Runs for every matched order, including callback types handled by neither branch
            // above, which save the order with its loaded fields.
            ordersDao.updateById(order);
        } else {
            LOGGER.error("callback-订单查询失败，param:{}", JSON.toJSONString(resp));
        }
    }
}
