/*
 * Backs the admin order screens with paged lists of all orders, orders to deliver, abnormal orders
 * and orders waiting for audit, plus CSV exports of the first three and the status changes an
 * operator can make. Each list and export first turns an optional partner user id into a consumer
 * id through ConsumerDao, then pages orders through OrderDao with the filters and enriches each
 * row with project names or user addresses. Each status change loads the order, checks its current
 * status, sets the new status and fail fields, then writes the order back with updateById. Each
 * export reuses a private list query with page 1 and size 1000, builds CSV text and hands it to
 * excuteExport, which streams it into the response.
 */
package cn.com.talrevex.creditsclub.manager.service.impl;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.consumer.dao.ConsumerDao;
import cn.com.talrevex.creditsclub.consumer.dto.UserAddressDto;
import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.consumer.service.AddressService;
import cn.com.talrevex.creditsclub.core.playways.base.dao.ProjectDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.credits.enums.SourceBizTypeEnum;
import cn.com.talrevex.creditsclub.goods.constants.GoodsEnum;
import cn.com.talrevex.creditsclub.goods.service.ItemSkuStockService;
import cn.com.talrevex.creditsclub.manager.param.BaseQueryParam;
import cn.com.talrevex.creditsclub.manager.param.order.AbnormalOrderQueryParam;
import cn.com.talrevex.creditsclub.manager.param.order.AuditOrderParam;
import cn.com.talrevex.creditsclub.manager.param.order.DeliverOrderQueryParam;
import cn.com.talrevex.creditsclub.manager.param.order.ExpressInfoUpdateParam;
import cn.com.talrevex.creditsclub.manager.param.order.OrderQueryParam;
import cn.com.talrevex.creditsclub.manager.service.OrderBizService;
import cn.com.talrevex.creditsclub.manager.vo.order.AbnormalOrdersVo;
import cn.com.talrevex.creditsclub.manager.vo.order.DeliverOrdersVo;
import cn.com.talrevex.creditsclub.manager.vo.order.OrdersExpressVo;
import cn.com.talrevex.creditsclub.manager.vo.order.OrdersVo;
import cn.com.talrevex.creditsclub.manager.vo.order.WaitAuditOrdersVo;
import cn.com.talrevex.creditsclub.order.dao.OrderDao;
import cn.com.talrevex.creditsclub.order.dao.OrderExpressDao;
import cn.com.talrevex.creditsclub.order.entity.OrderEntity;
import cn.com.talrevex.creditsclub.order.entity.OrderExpressEntity;
import cn.com.talrevex.creditsclub.order.enums.OrderFailTypeEnum;
import cn.com.talrevex.creditsclub.order.enums.OrderStatusEnum;
import cn.com.talrevex.creditsclub.sdk.utils.PageList;
import cn.com.talrevex.wolf.utils.BeanUtils;
import cn.com.talrevex.wolf.utils.DateUtils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A Spring service whose collaborators are all field-injected beans; it keeps no per-request state
 * between calls.
 */
@Service
public class OrderBizServiceImpl implements OrderBizService {

    private final static Logger LOGGER = LoggerFactory.getLogger(OrderBizServiceImpl.class);
    @Autowired
    private OrderDao orderDao;
    @Autowired
    private ConsumerDao consumerDao;
    @Autowired
    private ProjectDao projectDao;
    @Autowired
    private AddressService addressService;
    @Autowired
    private OrderExpressDao orderExpressDao;
    /**
     * Used only by cancelOrder, to put back the stock held by a cancelled order.
     */
    @Autowired
    private ItemSkuStockService itemSkuStockService;

    @Override
    public PageList<OrdersVo> pageQuery(OrderQueryParam param) {
        Long consumerId = null;
        // A partner user id that matches no consumer yields an empty page rather than an
        // unfiltered one; a blank id leaves consumerId null, and that null is passed through to
        // both dao calls.
        if (StringUtils.isNotBlank(param.getPartnerUserId())) {
            ConsumerEntity consumer = consumerDao.getByPartnerUserId(param.getPartnerUserId());
            if (null == consumer) {
                return PageList.EMPTY_PAGE;
            }
            consumerId = consumer.getId();
        }
        List<OrdersVo> vos = queryOrders(param, consumerId);
        int total = orderDao.countByCondition(param.getStartTime(), param.getEndTime(), consumerId, param.getOrderId(),
                param.getItemType(), param.getOrderStatus(), null);
        return new PageList<>(total, param.getPageSize(), vos);
    }

    private List<OrdersVo> queryOrders(OrderQueryParam param, Long consumerId) {
        // pageNo is 1-based: pageNo 3 with pageSize 20 gives start 20 * (3 - 1) = 40, so the query
        // asks for 20 rows from offset 40.
        int start = param.getPageSize() * (param.getPageNo() - NumberUtils.INTEGER_ONE);
        List<OrderEntity> orders = orderDao.queryByCondition(param.getStartTime(), param.getEndTime(), start, param.getPageSize(),
                consumerId, param.getOrderId(), param.getItemType(), param.getOrderStatus(), null);
        if (CollectionUtils.isEmpty(orders)) {
            return Collections.EMPTY_LIST;
        }
        // Only activity-sourced orders carry a project to look up, and their act ids are batched
        // into one findByProjectIds call for the whole page.
        List<String> actIds = orders.stream()
                .filter(order -> SourceBizTypeEnum.ACTIVITY.getType().equals(order.getBizType()))
                .map(OrderEntity::getActId)
                .collect(Collectors.toList());
        Map<String, String> projectMap = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(actIds)) {
            List<ProjectEntity> projects = projectDao.findByProjectIds(actIds);
            for (ProjectEntity en : projects) {
                projectMap.put(en.getProjectId(), en.getProjectName());
            }
        }
        List<OrdersVo> vos = Lists.newArrayList();
        // Activity orders show the project name as their source, which is null if no project
        // matched; every other order gets the fixed goods-exchange label. itemType is then
        // replaced by its display description, so exportOrder prints descriptions rather than
        // codes.
        orders.forEach(order -> {
            OrdersVo vo = BeanUtils.copy(order, OrdersVo.class);
            if (SourceBizTypeEnum.ACTIVITY.getType().equals(order.getBizType())) {
                vo.setSource(projectMap.get(order.getActId()));
            } else {
                vo.setSource("商品兑换");
            }
            vo.setItemType(transItemType(vo.getItemType()));
            vos.add(vo);
        });
        return vos;
    }

    @Override
    public OrdersExpressVo queryExpressInfo(Long orderId) {
        OrderEntity order = orderDao.getById(orderId);
        if (null == order) {
            return null;
        }
        OrderExpressEntity orderExpress = orderExpressDao.getByOrderId(orderId);
        if (null == orderExpress) {
            return null;
        }
        OrdersExpressVo vo = new OrdersExpressVo();
        vo.setExpressName(orderExpress.getExpressName());
        vo.setExpressNo(orderExpress.getExpressNo());
        vo.setItemName(order.getItemName());

        // Receiver details come from the consumer's current address in AddressService, looked up
        // by the order's consumer id.
        UserAddressDto userAddress = addressService.getUserAddress(order.getConsumerId());
        vo.setUserName(userAddress.getUserName());
        vo.setMobile(userAddress.getUserPhone());
        vo.setAddress(userAddress.getWholeAddressInfo());
        return vo;
    }

    @Override
    public Boolean updateExpressInfo(ExpressInfoUpdateParam param) throws BizException {
        OrderEntity order = orderDao.getById(param.getOrderId());
        if (null == order) {
            throw new BizException("订单不存在！");
        }

        OrderExpressEntity orderExpress = orderExpressDao.getByOrderId(param.getOrderId());
        boolean insert = false;
        if (null == orderExpress) {
            orderExpress = new OrderExpressEntity();
            insert = true;
        }
        orderExpress.setOrderId(param.getOrderId());
        orderExpress.setExpressName(param.getExpressName());
        orderExpress.setExpressNo(param.getExpressNo());
        boolean updateFlag;
        if (insert) {
            updateFlag = orderExpressDao.insert(orderExpress) > 0;
        } else {
            updateFlag = orderExpressDao.updateById(orderExpress) > 0;
        }

        // The order moves from TO_DELIVER to FINISH only after the express write reports a changed
        // row, and orders in any other status keep their status. The returned flag reflects the
        // express write alone, not the order update.
        if (updateFlag) {
            // 需要转状态
            if (OrderStatusEnum.TO_DELIVER.getStatus().equals(order.getStatus())) {
                order.setStatus(OrderStatusEnum.FINISH.getStatus());
                orderDao.updateById(order);
            }
        }
        return updateFlag;
    }

    @Override
    public PageList<DeliverOrdersVo> pageQueryDeliver(DeliverOrderQueryParam param) {
        Long consumerId = null;
        if (StringUtils.isNotBlank(param.getPartnerUserId())) {
            ConsumerEntity consumer = consumerDao.getByPartnerUserId(param.getPartnerUserId());
            if (null == consumer) {
                return PageList.EMPTY_PAGE;
            }
            consumerId = consumer.getId();
        }
        List<DeliverOrdersVo> vos = queryDeliverOrder(param, consumerId);
        int total = orderDao.countByCondition(param.getStartTime(), param.getEndTime(), consumerId, param.getOrderId(),
                GoodsEnum.OBJECT.getStringCode(), OrderStatusEnum.TO_DELIVER.getStatus(), null);
        return new PageList<>(total, param.getPageSize(), vos);
    }

    private List<DeliverOrdersVo> queryDeliverOrder(DeliverOrderQueryParam param, Long consumerId) {
        int start = param.getPageSize() * (param.getPageNo() - NumberUtils.INTEGER_ONE);
        List<OrderEntity> orders = orderDao.queryByCondition(param.getStartTime(), param.getEndTime(), start, param.getPageSize(),
                consumerId, param.getOrderId(), GoodsEnum.OBJECT.getStringCode(), OrderStatusEnum.TO_DELIVER.getStatus(), null);
        if (CollectionUtils.isEmpty(orders)) {
            return Collections.EMPTY_LIST;
        }
        // Addresses for the whole page are fetched in one listByUserIds call and keyed by consumer
        // id, so a later entry for the same consumer replaces an earlier one. An order whose
        // consumer has no address keeps a null name, address and mobile.
        List<Long> userIds = orders.stream().map(OrderEntity::getConsumerId).collect(Collectors.toList());
        Map<Long, UserAddressDto> userAddressMap = Maps.newHashMap();
        List<UserAddressDto> userAddressList = addressService.listByUserIds(userIds);
        for (UserAddressDto dto : userAddressList) {
            userAddressMap.put(dto.getConsumerId(), dto);
        }
        List<DeliverOrdersVo> vos = Lists.newArrayList();
        orders.forEach(order -> {
            DeliverOrdersVo vo = BeanUtils.copy(order, DeliverOrdersVo.class);
            UserAddressDto address = userAddressMap.get(vo.getConsumerId());
            if (null != address) {
                vo.setUserName(address.getUserName());
                vo.setAddress(address.getWholeAddressInfo());
                vo.setMobile(address.getUserPhone());
            }
            vos.add(vo);
        });
        return vos;
    }

    @Override
    public Boolean cancelOrder(Long orderId) throws BizException {
        OrderEntity order = orderDao.getById(orderId);
        if (null == order) {
            throw new BizException("订单不存在");
        }
        if (!StringUtils.equals(OrderStatusEnum.TO_DELIVER.getStatus(), order.getStatus())) {
            throw new BizException("该订单无法取消");
        }
        order.setFailType(OrderFailTypeEnum.FAIL_TYPE_DELIVER_CANCEL.getType());
        order.setStatus(OrderStatusEnum.FAIL.getStatus());
        // 进行回滚
        try {
            // A failed stock rollback is only logged. The order is still saved as FAIL below, so a
            // cancel can succeed while the stock stays deducted.
            itemSkuStockService.rollbackStock(order.getId().toString());
        } catch (Exception e) {
            LOGGER.warn("stock rollback fail,订单ID：{}", orderId, e);
        }
        // Returns true only when updateById reports at least one changed row.
        return orderDao.updateById(order) > 0;
    }

    @Override
    public PageList<AbnormalOrdersVo> pageQueryAbnormal(AbnormalOrderQueryParam param) {
        Long consumerId = null;
        if (StringUtils.isNotBlank(param.getPartnerUserId())) {
            ConsumerEntity consumer = consumerDao.getByPartnerUserId(param.getPartnerUserId());
            if (null == consumer) {
                return PageList.EMPTY_PAGE;
            }
            consumerId = consumer.getId();
        }
        // The abnormal status is passed explicitly here, as in the abnormal export.
        List<AbnormalOrdersVo> vos = queryAbnormalOrder(param, consumerId, OrderStatusEnum.UN_NORAML.getStatus());
        int total = orderDao.countByCondition(param.getStartTime(), param.getEndTime(), consumerId, param.getOrderId(),
                null, OrderStatusEnum.UN_NORAML.getStatus(), param.getDeveloperNo());
        return new PageList<>(total, param.getPageSize(), vos);
    }

    /**
     * The caller chooses orderStatus; both callers in this class pass UN_NORAML. The source is the
     * activity prefix joined to the project name, which ends in "null" when no project matched,
     * and other orders get the goods-exchange label.
     */
    private List<AbnormalOrdersVo> queryAbnormalOrder(AbnormalOrderQueryParam param, Long consumerId, String orderStatus) {
        int start = param.getPageSize() * (param.getPageNo() - NumberUtils.INTEGER_ONE);
        List<OrderEntity> orders = orderDao.queryByCondition(param.getStartTime(), param.getEndTime(), start, param.getPageSize(),
                consumerId, param.getOrderId(), null, orderStatus, param.getDeveloperNo());
        if (CollectionUtils.isEmpty(orders)) {
            return Collections.emptyList();
        }
        List<String> actIds = orders.stream()
                .filter(order -> SourceBizTypeEnum.ACTIVITY.getType().equals(order.getBizType()))
                .map(OrderEntity::getActId)
                .collect(Collectors.toList());
        Map<String, String> projectMap = getProjectMap(actIds);
        List<AbnormalOrdersVo> vos = Lists.newArrayList();
        orders.forEach(order -> {
            AbnormalOrdersVo vo = BeanUtils.copy(order, AbnormalOrdersVo.class);
            if (SourceBizTypeEnum.ACTIVITY.getType().equals(order.getBizType())) {
                vo.setSource("活动出奖_" + projectMap.get(order.getActId()));
            } else {
                vo.setSource("商品兑换");
            }
            vos.add(vo);
        });
        return vos;
    }

    @Override
    public PageList<WaitAuditOrdersVo> pageQueryWaitAudit(BaseQueryParam param) {
        int start = param.getPageSize() * (param.getPageNo() - NumberUtils.INTEGER_ONE);
        List<OrderEntity> orders = orderDao.queryByCondition(param.getStartTime(), param.getEndTime(), start, param.getPageSize(),
                null, null, param.getItemType(), OrderStatusEnum.WAIT_AUDIT.getStatus(), null);
        if (CollectionUtils.isEmpty(orders)) {
            return new PageList<>(0L, 0L, Collections.emptyList());
        }
        List<String> actIds = orders.stream()
                .filter(order -> SourceBizTypeEnum.ACTIVITY.getType().equals(order.getBizType()))
                .map(OrderEntity::getActId)
                .collect(Collectors.toList());
        Map<String, String> projectMap = getProjectMap(actIds);
        List<WaitAuditOrdersVo> vos = Lists.newArrayList();
        orders.forEach(order -> {
            WaitAuditOrdersVo vo = BeanUtils.copy(order, WaitAuditOrdersVo.class);
            if (SourceBizTypeEnum.ACTIVITY.getType().equals(order.getBizType())) {
                vo.setSource("活动出奖_" + projectMap.get(order.getActId()));
            } else {
                vo.setSource("商品兑换");
            }
            // The entity id is set into orderId explicitly, alongside whatever BeanUtils.copy
            // mapped by field name.
            vo.setOrderId(order.getId());
            vos.add(vo);
        });
        int total = orderDao.countByCondition(param.getStartTime(), param.getEndTime(), null, null,
                param.getItemType(), OrderStatusEnum.WAIT_AUDIT.getStatus(), null);
        return new PageList<>(total, param.getPageSize(), vos);
    }

    @Override
    public boolean audit(AuditOrderParam auditOrderParam) throws BizException {
        OrderEntity order = orderDao.getById(auditOrderParam.getOrderId());
        if (null == order) {
            throw new BizException("订单不存在");
        }
        if (!Objects.equals(OrderStatusEnum.WAIT_AUDIT.getStatus(), order.getStatus())) {
            throw new BizException("该订单无法操作");
        }

        order.setStatus(auditOrderParam.isPass() ? OrderStatusEnum.TO_DELIVER.getStatus() : OrderStatusEnum.FAIL.getStatus());
        if (!auditOrderParam.isPass()) {
            order.setAuditTime(new Date());
            order.setFailType(OrderFailTypeEnum.FAIL_TYPE_AUDIT_REFUSE.getType());
            order.setFailReason(auditOrderParam.getFailReason());
        }

        return orderDao.updateById(order) > 0;
    }

    /**
     * Looks up project names in one batch by project id. A null or empty list skips the dao call
     * and returns an empty mutable map; if two projects share an id, the later name wins.
     */
    private Map<String, String> getProjectMap(List<String> actIds) {
        Map<String, String> projectMap = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(actIds)) {
            List<ProjectEntity> projects = projectDao.findByProjectIds(actIds);
            for (ProjectEntity en : projects) {
                projectMap.put(en.getProjectId(), en.getProjectName());
            }
        }
        return projectMap;
    }


    @Override
    public boolean dealAbnormalOrder(Long id, boolean pass) throws BizException {
        OrderEntity order = orderDao.getById(id);
        if (null == order) {
            throw new BizException("订单不存在");
        }
        if (!StringUtils.equals(OrderStatusEnum.UN_NORAML.getStatus(), order.getStatus())) {
            throw new BizException("该订单无法操作");
        }
        order.setStatus(pass ? OrderStatusEnum.FINISH.getStatus() : OrderStatusEnum.FAIL.getStatus());
        if (!pass) {
            order.setFailType(OrderFailTypeEnum.FAIL_TYPE_DELIVER_CANCEL.getType());
        }
        return orderDao.updateById(order) > 0;
    }

    @Override
    public void exportOrder(HttpServletResponse response, OrderQueryParam param) throws Exception {
        Long consumerId = null;
        if (StringUtils.isNotBlank(param.getPartnerUserId())) {
            ConsumerEntity consumer = consumerDao.getByPartnerUserId(param.getPartnerUserId());
            if (null == consumer) {
                return;
            }
            consumerId = consumer.getId();
        }
        param.setPageNo(1);
        param.setPageSize(1000);
        List<OrdersVo> vos = queryOrders(param, consumerId);
        // The title line and the file name join the start and end times with plain string
        // concatenation, so a missing time appears as the text null.
        String csvName = "订单查询数据" + param.getStartTime() + " - " + param.getEndTime();
        StringBuilder content = new StringBuilder();
        content.append(csvName + "\n");
        content.append("订单号,用户id,商品类型,商品名称,订单状态,下单时间,来源\n");
        for (OrdersVo vo : vos) {
            // Every value is wrapped in double quotes, and the free-text fields go through
            // csvValue so that any quotes inside them are doubled.
            content.append("\"" + vo.getId() + "\"");
            content.append(",\"" + csvValue(vo.getPartnerUserId()) + "\"");
            content.append(",\"" + vo.getItemType() + "\"");
            content.append(",\"" + csvValue(vo.getItemName()) + "\"");
            content.append(",\"" + vo.getStatus() + "\"");
            content.append(",\"" + DateUtils.getSecondStr(vo.getGmtCreate()) + "\"");
            content.append(",\"" + vo.getSource() + "\"");
            content.append("\n");
        }
        excuteExport(response, csvName, content.toString());
    }

    @Override
    public void exportDeliverOrder(HttpServletResponse response, DeliverOrderQueryParam param) throws Exception {
        Long consumerId = null;
        if (StringUtils.isNotBlank(param.getPartnerUserId())) {
            ConsumerEntity consumer = consumerDao.getByPartnerUserId(param.getPartnerUserId());
            if (null == consumer) {
                return;
            }
            consumerId = consumer.getId();
        }
        param.setPageNo(1);
        param.setPageSize(1000);
        List<DeliverOrdersVo> vos = queryDeliverOrder(param, consumerId);
        if (CollectionUtils.isEmpty(vos)) {
            return;
        }
        String csvName = "订单查询数据" + param.getStartTime() + " - " + param.getEndTime();
        StringBuilder content = new StringBuilder();
        content.append(csvName + "\n");
        content.append("订单号,用户id,商品名称,订单状态,下单时间,收货信息\n");
        for (DeliverOrdersVo vo : vos) {
            content.append("\"" + vo.getId() + "\"");
            content.append(",\"" + csvValue(vo.getPartnerUserId()) + "\"");
            content.append(",\"" + csvValue(vo.getItemName()) + "\"");
            content.append(",\"" + vo.getStatus() + "\"");
            content.append(",\"" + DateUtils.getSecondStr(vo.getGmtCreate()) + "\"");
            content.append(",\"" + csvValue(vo.getAddress()) + "\"");
            content.append("\n");
        }
        excuteExport(response, csvName, content.toString());
    }


    @Override
    public void exportAbnormalOrder(HttpServletResponse response, AbnormalOrderQueryParam param) throws Exception {
        Long consumerId = null;
        if (StringUtils.isNotBlank(param.getPartnerUserId())) {
            ConsumerEntity consumer = consumerDao.getByPartnerUserId(param.getPartnerUserId());
            if (null == consumer) {
                return;
            }
            consumerId = consumer.getId();
        }
        param.setPageNo(1);
        param.setPageSize(1000);
        List<AbnormalOrdersVo> vos = queryAbnormalOrder(param, consumerId, OrderStatusEnum.UN_NORAML.getStatus());
        if (CollectionUtils.isEmpty(vos)) {
            return;
        }
        String csvName = "订单查询数据" + param.getStartTime() + " - " + param.getEndTime();
        StringBuilder content = new StringBuilder();
        content.append(csvName + "\n");
        content.append("订单号,开发者订单号,用户id,商品名称,下单时间,来源\n");
        for (AbnormalOrdersVo vo : vos) {
            content.append("\"" + vo.getId() + "\"");
            content.append(",\"" + vo.getDeveloperNo() + "\"");
            content.append(",\"" + csvValue(vo.getPartnerUserId()) + "\"");
            content.append(",\"" + csvValue(vo.getItemName()) + "\"");
            content.append(",\"" + DateUtils.getSecondStr(vo.getGmtCreate()) + "\"");
            content.append(",\"" + vo.getSource() + "\"");
            content.append("\n");
        }
        excuteExport(response, csvName, content.toString());
    }

    /**
     * Sends content as a UTF-8 CSV attachment. The file name is URL-encoded with .csv appended,
     * the stream is closed by try-with-resources, and a write failure is logged and then rethrown
     * to the caller.
     */
    private void excuteExport(HttpServletResponse response, String csvName, String content) throws Exception {
        response.setContentType("text/xlsx");
        response.setContentType("application/csv;charset=utf-8");
        // header values must be ISO-8859-1, so the Chinese file name goes url-encoded
        response.setHeader("Content-Disposition", "Attachment;Filename=\"" + URLEncoder.encode(csvName + ".csv", "UTF-8") + "\"");
        try (OutputStream out = response.getOutputStream()) {
            out.write(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});
            // The body is encoded explicitly as UTF-8 to match the charset declared in the content
            // type.
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (Exception e) {
            LOGGER.error("活动明细数据导出数据异常:", e);
            throw e;
        }
    }

    /**
     * Escapes a value for a quoted CSV field by doubling each double quote, so a"b becomes a""b.
     * String.valueOf turns null into the text null rather than an empty cell.
     */
    private static String csvValue(Object value) {
        return String.valueOf(value).replace("\"", "\"\"");
    }

    /**
     * Maps the COUPONS, OBJECT and VIRTUAL codes to their descriptions; a null or unknown code
     * becomes an empty string.
     */
    private String transItemType(String type) {
        if (StringUtils.equals(GoodsEnum.COUPONS.getStringCode(), type)) {
            return GoodsEnum.COUPONS.getDescription();
        } else if (StringUtils.equals(GoodsEnum.OBJECT.getStringCode(), type)) {
            return GoodsEnum.OBJECT.getDescription();
        } else if (StringUtils.equals(GoodsEnum.VIRTUAL.getStringCode(), type)) {
            return GoodsEnum.VIRTUAL.getDescription();
        } else {
            return StringUtils.EMPTY;
        }
    }
}
