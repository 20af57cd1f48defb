/*
 * Two endpoints under /manager for orders waiting for audit: a paged list and an audit action,
 * both passed to OrderBizService. Each catches exceptions and turns them into a failed Result, so
 * callers get a message rather than an error response.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.comm.util.Result;
import cn.com.talrevex.creditsclub.manager.param.BaseQueryParam;
import cn.com.talrevex.creditsclub.manager.param.order.AuditOrderParam;
import cn.com.talrevex.creditsclub.manager.service.OrderBizService;
import cn.com.talrevex.creditsclub.manager.vo.order.WaitAuditOrdersVo;
import cn.com.talrevex.creditsclub.sdk.utils.PageList;

import com.alibaba.fastjson.JSONObject;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 待审核订单controller
 */
@RestController
@RequestMapping("/manager")
public class AuditOrderManagerCtrl {

    private static final Logger LOGGER = LoggerFactory.getLogger(AuditOrderManagerCtrl.class);

    @Resource
    private  OrderBizService orderBizService;


    @RequestMapping("/order/auditOrderList")
    public Result<PageList<WaitAuditOrdersVo>> list(@Valid @RequestBody BaseQueryParam baseQueryParam) {
        try {
            // Paging and filtering come entirely from the validated BaseQueryParam. A failure is
            // logged with that param serialized as JSON.
            PageList<WaitAuditOrdersVo> pageList = orderBizService.pageQueryWaitAudit(baseQueryParam);
            return Result.success(pageList);
        } catch (Exception e) {
            LOGGER.warn("manager_auditOrder - 列表查询异常，param={}", JSONObject.toJSONString(baseQueryParam), e);
            return Result.fail("系统异常");
        }
    }

    @RequestMapping("/auditOrder/audit")
    public Result audit(@Valid @RequestBody AuditOrderParam auditOrderParam) {
        try {
            // A false result means the order could not be audited in its current state, and the
            // caller is told to refresh. A BizException's own message is passed through, and other
            // exceptions get a generic message.
            boolean success = orderBizService.audit(auditOrderParam);
            if(success) {
                return Result.success();
            }
            return Result.fail("订单审核失败，请刷新页面重新操作。");
        }catch (BizException e){
            return Result.fail(e.getMessage());
        }
        catch (Exception e) {
            return Result.fail("系统异常");
        }
    }
}
