/*
 * Spring MVC controller under /mobile/order that serves two order actions for the current mobile
 * user. doTakePrize takes a JSON body, requires an orderId and asks OrderCreateService to claim
 * the prize, turning true into a success Result and false or any exception into one fixed failure
 * message. orderDetail reads orderId from the query string, rejects non-numeric values, loads the
 * detail through the same service and renders either the detail view or the error view. Both pass
 * the user id taken from RequestLocal, so that value must be set and numeric for the current
 * request.
 */
package cn.com.talrevex.creditsclub.order.controller;

import cn.com.talrevex.creditsclub.comm.util.Result;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.order.pramas.TakePrizeRequest;
import cn.com.talrevex.creditsclub.order.service.OrderCreateService;
import cn.com.talrevex.creditsclub.order.vo.OrderDetailVo;
import cn.com.talrevex.wolf.utils.NumberUtils;

import com.alibaba.fastjson.JSON;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 订单控制器
 *
 */
@Controller
@RequestMapping("/mobile/order")
public class OrderCtrl {
    private final static Logger LOGGER = LoggerFactory.getLogger(OrderCtrl.class);

    @Autowired
    private OrderCreateService orderCreateService;

    /**
     * 领奖接口
     * @param takePrizeRequest
     * @return
     */
    @RequestMapping(value = "doTakePrize.do", method = RequestMethod.POST)
    @ResponseBody
    public Result<String> doTakePrize(@RequestBody TakePrizeRequest takePrizeRequest) {
        // The whole request body is logged as JSON before any check runs.
        LOGGER.info("领奖入参={}", JSON.toJSONString(takePrizeRequest));
        try {
            if (takePrizeRequest.getOrderId() == null) {
                return Result.fail("缺少orderId");
            }
            // Long.valueOf throws if the RequestLocal user id is null or not numeric; the catch
            // below then returns the same message as a false result from the service.
            boolean success = orderCreateService.objectTakePrize(takePrizeRequest.getOrderId(), Long.valueOf(RequestLocal.getUserId()));
            if (success) {
                return Result.success();
            }
            return Result.fail("领奖失败，请稍后再试");
        } catch (Exception e) {
            LOGGER.error("领奖异常, orderId={}", takePrizeRequest.getOrderId(), e);
            return Result.fail("领奖失败，请稍后再试");
        }
    }


    /**
     * 订单详情页
     *
     * @param request
     * @param model
     * @return
     */
    @RequestMapping("/orderDetail.query")
    public String orderDetail(HttpServletRequest request, Model model) {
        String orderId = request.getParameter("orderId");
        // 校验orderId是否合规
        if (!NumberUtils.isNumeric(orderId)) {
            // Every failure path renders the "error" view and puts errorMsg in a request attribute.
            // Success puts the detail in the model instead.
            request.setAttribute("errorMsg", "订单号不存在或订单号非法");
            return "error";
        }
        try {
            // A null result gets the same message as a malformed orderId, so the page does not
            // tell a bad format apart from a lookup that found nothing.
            OrderDetailVo vo = orderCreateService.detail(Long.valueOf(orderId), Long.valueOf(RequestLocal.getUserId()));
            if (vo == null) {
                request.setAttribute("errorMsg", "订单号不存在或订单号非法");
                return "error";
            }
            model.addAttribute("detail", vo);
            return "detail";
        } catch (Exception e) {
            // 出现非法情况时传入提示
            request.setAttribute("errorMsg", e.getMessage());
            return "error";
        }
    }
}
