package cn.com.talrevex.creditsclub.manager.service;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.manager.param.BaseQueryParam;
import cn.com.talrevex.creditsclub.manager.param.order.AbnormalOrderQueryParam;
import cn.com.talrevex.creditsclub.manager.param.order.AuditOrderParam;
import cn.com.talrevex.creditsclub.manager.param.order.DeliverOrderQueryParam;
import cn.com.talrevex.creditsclub.manager.param.order.ExpressInfoUpdateParam;
import cn.com.talrevex.creditsclub.manager.param.order.OrderQueryParam;
import cn.com.talrevex.creditsclub.manager.vo.order.AbnormalOrdersVo;
import cn.com.talrevex.creditsclub.manager.vo.order.DeliverOrdersVo;
import cn.com.talrevex.creditsclub.manager.vo.order.OrdersExpressVo;
import cn.com.talrevex.creditsclub.manager.vo.order.OrdersVo;
import cn.com.talrevex.creditsclub.manager.vo.order.WaitAuditOrdersVo;
import cn.com.talrevex.creditsclub.sdk.utils.PageList;

import javax.servlet.http.HttpServletResponse;

/**
 * 订单管理相关
 */
public interface OrderBizService {

    /**
     * 分页查询订单
     * @param queryParam
     * @return
     */
    PageList<OrdersVo> pageQuery(OrderQueryParam queryParam);

    /**
     * 查询物流信息
     * @param orderId
     * @return
     */
    OrdersExpressVo queryExpressInfo(Long orderId);


    /**
     * 修改物流信息
     * @param expressInfoUpdateParam
     * @return
     */
    Boolean updateExpressInfo(ExpressInfoUpdateParam expressInfoUpdateParam) throws BizException;

    /**
     * 分页查询发货订单
     * @param deliverOrderQueryParam
     * @return
     */
    PageList<DeliverOrdersVo> pageQueryDeliver(DeliverOrderQueryParam deliverOrderQueryParam);


    /**
     * 取消订单
     * @param orderId
     * @return
     */
    Boolean cancelOrder(Long orderId) throws BizException;

    /**
     * 异常订单分页查询
     * @param pageParam
     * @return
     */
    PageList<AbnormalOrdersVo> pageQueryAbnormal(AbnormalOrderQueryParam pageParam);

    /**
     * 待审核列表查询
     * @param pageParam
     * @return
     */
    PageList<WaitAuditOrdersVo> pageQueryWaitAudit(BaseQueryParam pageParam);

    /**
     * 审核订单
     *
     * @param auditOrderParam
     */
    boolean audit(AuditOrderParam auditOrderParam) throws BizException;

    /**
     * 异常订单处理
     *
     * @param orderId
     * @param logistics
     */
    boolean dealAbnormalOrder(Long orderId, boolean logistics) throws BizException;

    /**
     * 订单导出
     * @param response
     * @param queryParam
     * @throws Exception
     */
    void exportOrder(HttpServletResponse response, OrderQueryParam queryParam) throws Exception;

    /**
     * 发货订单导出
     * @param response
     * @param queryParam
     * @throws Exception
     */
    void exportDeliverOrder(HttpServletResponse response, DeliverOrderQueryParam queryParam) throws Exception;

    /**
     * 异常订单导出
     * @param response
     * @param queryParam
     * @throws Exception
     */
    void exportAbnormalOrder(HttpServletResponse response, AbnormalOrderQueryParam queryParam) throws Exception;
}
