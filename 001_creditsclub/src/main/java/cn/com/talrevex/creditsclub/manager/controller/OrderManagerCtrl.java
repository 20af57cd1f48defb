/*
 * Order management endpoints under /manager/order, each a thin wrapper around OrderBizService.
 * They cover three order lists (all, awaiting delivery and abnormal), an export for each list,
 * express info lookup and update, cancellation, and abnormal-order handling. The list and lookup
 * handlers let exceptions propagate to Spring, and the export handlers log and swallow them. The
 * mutating handlers turn them into failed Results: a BizException becomes its own message and
 * anything else becomes a fixed system-error text, with nothing logged.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.comm.util.Result;
import cn.com.talrevex.creditsclub.manager.param.order.AbnormalOrderQueryParam;
import cn.com.talrevex.creditsclub.manager.param.order.DeliverOrderQueryParam;
import cn.com.talrevex.creditsclub.manager.param.order.ExpressInfoUpdateParam;
import cn.com.talrevex.creditsclub.manager.param.order.OrderQueryParam;
import cn.com.talrevex.creditsclub.manager.service.OrderBizService;
import cn.com.talrevex.creditsclub.manager.vo.order.AbnormalOrdersVo;
import cn.com.talrevex.creditsclub.manager.vo.order.DeliverOrdersVo;
import cn.com.talrevex.creditsclub.manager.vo.order.OrdersExpressVo;
import cn.com.talrevex.creditsclub.manager.vo.order.OrdersVo;
import cn.com.talrevex.creditsclub.sdk.utils.PageList;
import cn.com.talrevex.wolf.utils.DateUtils;

import com.alibaba.fastjson.JSONObject;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 订单查询
 */
@RestController
@RequestMapping("/manager/order")
public class OrderManagerCtrl {

    private static final Logger LOGGER = LoggerFactory.getLogger(OrderManagerCtrl.class);

    @Resource
    private OrderBizService orderBizService;

    /**
     * There is no try block, so a service exception goes to Spring's error handling rather than
     * becoming a failed Result.
     */
    @RequestMapping("list")
    public Result<PageList> list(@Valid @RequestBody OrderQueryParam queryParam) {
        PageList<OrdersVo> pageList = orderBizService.pageQuery(queryParam);
        return Result.success(pageList);
    }

    @RequestMapping("orderExport")
    public void export(HttpServletResponse response, OrderQueryParam param) {
        try {
            if (DateUtils.daysBetween(param.getStartTime(), param.getEndTime()) > 31) {
                return;
            }
            orderBizService.exportOrder(response, param);
        } catch (Exception e) {
            LOGGER.warn("order_data - 订单导出异常， param={}", JSONObject.toJSONString(param), e);
        }
    }

    @RequestMapping("deliverOrderExport")
    public void export(HttpServletResponse response, DeliverOrderQueryParam param) {
        try {
            if (DateUtils.daysBetween(param.getStartTime(), param.getEndTime()) > 31) {
                return;
            }
            orderBizService.exportDeliverOrder(response, param);
        } catch (Exception e) {
            LOGGER.warn("order_data - 待发货订单导出异常， param={}", JSONObject.toJSONString(param), e);
        }
    }


    @RequestMapping("abnormalOrderExport")
    public void export(HttpServletResponse response, AbnormalOrderQueryParam param) {
        try {
            if (DateUtils.daysBetween(param.getStartTime(), param.getEndTime()) > 31) {
                return;
            }
            orderBizService.exportAbnormalOrder(response, param);
        } catch (Exception e) {
            LOGGER.warn("order_data - 异常订单导出异常， param={}", JSONObject.toJSONString(param), e);
        }
    }


    /**
     * orderId is a required request parameter, so Spring rejects a request without it before the
     * service runs.
     */
    @RequestMapping("expressInfo")
    public Result<OrdersExpressVo> expressInfo(@RequestParam Long orderId){
        OrdersExpressVo info = orderBizService.queryExpressInfo(orderId);
        return Result.success(info);
    }


    @RequestMapping("expressInfoUpdate")
    public Result expressInfoUpdate(@Valid @RequestBody ExpressInfoUpdateParam param){
        try {
            // The Boolean is unboxed in the if, so a null result throws and is answered by the
            // generic system-error branch.
            Boolean success = orderBizService.updateExpressInfo(param);
            if(success){
                return Result.success();
            }
            return Result.fail("物流信息更新失败");
        }catch (BizException e){
            return Result.fail(e.getMessage());
        }catch (Exception e){
            return Result.fail("系统异常");
        }
    }


    /**
     * Takes a validated JSON body and, as in list, catches no exceptions.
     */
    @RequestMapping("deliverOrderlist")
    public Result<PageList> deliverOrderlist(@Valid @RequestBody DeliverOrderQueryParam queryParam) {
        PageList<DeliverOrdersVo> pageList = orderBizService.pageQueryDeliver(queryParam);
        return Result.success(pageList);
    }

    /**
     * Uses the same success/failure mapping as expressInfoUpdate, including the same failure text
     * when the service returns false.
     */
    @RequestMapping("deliverOrderCancel")
    public Result deliverOrderCancel(@RequestParam Long id){
        try {
            boolean success = orderBizService.cancelOrder(id);
            if(success){
                return Result.success();
            }
            return Result.fail("物流信息更新失败");
        }catch (BizException e){
            return Result.fail(e.getMessage());
        }catch (Exception e){
            return Result.fail("系统异常");
        }
    }

    @RequestMapping("abnormalOrderlist")
    public Result<PageList> abnormalOrderlist(@Valid @RequestBody AbnormalOrderQueryParam queryParam) {
        PageList<AbnormalOrdersVo> pageList = orderBizService.pageQueryAbnormal(queryParam);
        return Result.success(pageList);
    }


    /**
     * pass is a required boolean request parameter passed on unchanged; dealAbnormalOrder decides
     * how true and false differ.
     */
    @RequestMapping("abnormalOrderDeal")
    public Result abnormalOrderDeal(@RequestParam Long id,@RequestParam boolean pass){
        try {
            boolean success = orderBizService.dealAbnormalOrder(id, pass);
            if(success){
                return Result.success();
            }
            return Result.fail("物流信息更新失败");
        }catch (BizException e){
            return Result.fail(e.getMessage());
        }catch (Exception e){
            return Result.fail("系统异常");
        }
    }
}
