/*
 * Implements award order creation, physical-prize claiming and order detail lookup over OrderDao,
 * ItemService and the address and coupon services. create validates the request and loads the
 * item. It then lets the item's type pick an AwardPrizeHandler from the handler manager, which
 * builds the order and returns its id. objectTakePrize moves an owned physical-goods order from
 * TO_TAKE to WAIT_AUDIT, but only once the consumer's address is complete. detail builds an
 * OrderDetailVo from the order and its item, then lets deal4Coupon and deal4Object add coupon or
 * shipping fields.
 */
package cn.com.talrevex.creditsclub.order.service.impl;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.consumer.dto.UserAddressDto;
import cn.com.talrevex.creditsclub.consumer.entity.UserAddressEntity;
import cn.com.talrevex.creditsclub.consumer.service.AddressService;
import cn.com.talrevex.creditsclub.goods.constants.GoodsEnum;
import cn.com.talrevex.creditsclub.goods.entity.ItemCouponEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemCouponService;
import cn.com.talrevex.creditsclub.goods.service.ItemService;
import cn.com.talrevex.creditsclub.order.dao.OrderDao;
import cn.com.talrevex.creditsclub.order.dao.OrderExpressDao;
import cn.com.talrevex.creditsclub.order.entity.OrderEntity;
import cn.com.talrevex.creditsclub.order.entity.OrderExpressEntity;
import cn.com.talrevex.creditsclub.order.enums.OrderFailTypeEnum;
import cn.com.talrevex.creditsclub.order.enums.OrderStatusEnum;
import cn.com.talrevex.creditsclub.order.handler.AwardPrizeHandler;
import cn.com.talrevex.creditsclub.order.handler.AwardPrizeHandlerManager;
import cn.com.talrevex.creditsclub.order.pramas.OrderCreateRequest;
import cn.com.talrevex.creditsclub.order.service.OrderCreateService;
import cn.com.talrevex.creditsclub.order.vo.OrderDetailVo;
import cn.com.talrevex.wolf.utils.BeanUtils;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 订单创建
 */
@Service
public class OrderCreateServiceImpl implements OrderCreateService {

    private static final Logger LOGGER = LoggerFactory.getLogger(OrderCreateServiceImpl.class);

    /**
     * Maps an item type to the handler that creates its order; create fails when the manager has
     * none for a type.
     */
    @Resource
    private AwardPrizeHandlerManager handlerManager;

    @Resource
    private OrderDao orderDao;

    @Autowired
    private AddressService addressService;
    @Autowired
    private ItemService itemService;
    @Autowired
    private ItemCouponService itemCouponService;
    @Autowired
    private OrderExpressDao orderExpressDao;

    @Override
    public Long create(OrderCreateRequest request) throws BizException {
        // Validation runs before the item lookup, so a missing consumer id, item id or actId is
        // reported by name instead of surfacing as a failed lookup.
        checkAwardRequest(request);
        ItemEntity item = itemService.selectByPrimaryKey(request.getItemId());
        if(null == item){
            throw new BizException("商品不存在！");
        }
        // The handler is chosen by the stored item's type, not by anything in the request.
        AwardPrizeHandler handler = handlerManager.getHandler(item.getType());
        if (handler == null) {
            throw new BizException("不支持商品类型为" + item.getType() + "的发奖");
        }
        // Logging happens only after the item and handler are resolved, so rejected requests are
        // not logged here.
        LOGGER.info("发奖入参数：{}", JSON.toJSONString(request));
        return handler.create(request, item);
    }

    @Override
    public boolean objectTakePrize(Long orderId, Long consumerId) throws BizException {
        OrderEntity order = orderDao.getById(orderId);
        // A missing order and an order owned by another consumer both fall through to the same
        // "无权领取" exception at the end.
        if(order != null && order.getConsumerId().equals(consumerId)) {
            if(!Objects.equals(GoodsEnum.OBJECT.getCode(), order.getItemType())) {
                throw new BizException("非法的领奖操作");
            }
            //提交收货状态，检查地址信息是否输入
            checkAddress(consumerId);
            // Only TO_TAKE orders can move on; a repeat claim finds WAIT_AUDIT and is rejected.
            if(!StringUtils.equals(OrderStatusEnum.TO_TAKE.getStatus(),order.getStatus())){
                throw new BizException("领取状态有误，请刷新页面再试");
            }
            order.setStatus(OrderStatusEnum.WAIT_AUDIT.getStatus());
            order.setTakePrizeTime(new Date());
            // Returns true only when the update reports at least one changed row.
            return orderDao.updateById(order) > 0;
        }
        throw new BizException("无权领取！");
    }

    @Override
    public OrderDetailVo detail(Long orderId, Long consumerId) {
        OrderEntity order = orderDao.getById(orderId);
        // Unlike objectTakePrize, a missing or foreign order gives null here instead of an
        // exception.
        if(order == null  || !order.getConsumerId().equals(consumerId)){
            return null;
        }
        // After the bean copy, orderId and status are set explicitly from the arguments and the
        // entity.
        OrderDetailVo vo= BeanUtils.copy(order,OrderDetailVo.class);
        vo.setOrderId(orderId);
        vo.setStatus(order.getStatus());
        vo.setStatusText(OrderStatusEnum.getStatusDesc(order.getStatus()));
        // When the item id or the item is missing, the partly built vo is dropped and null is
        // returned after logging.
        if(null == order.getItemId()){
            LOGGER.error("商品查询异常，itemId为空，orderId:{}",orderId);
            return null;
        }
        ItemEntity item = itemService.selectByPrimaryKey(order.getItemId());
        if(null== item){
            LOGGER.error("商品查询异常，item不存在，orderId:{}",orderId);
            return null;
        }
        vo.setItemType(order.getItemType());
        vo.setItemName(item.getTitle());
        vo.setItemDesc(item.getDescription());
        vo.setItemPic(item.getImage());
        vo.setFailReason(order.getFailReason());
        // The stored fail reason wins; only when it is blank and failType is above 0 does the enum
        // description fill it in.
        if(order.getFailType()>0 && StringUtils.isBlank(vo.getFailReason())){
            vo.setFailReason(OrderFailTypeEnum.getFailTypeDesc(order.getFailType()));
        }
        // Each helper returns at once unless the order's item type matches its own goods code.
        deal4Coupon(vo,order,item);
        deal4Object(vo,order);
        return vo;
    }



    /**
     * The coupon type is shown for any coupon order, but code, link and password appear only after
     * the order is FINISH and its coupon row is found.
     */
    private void deal4Coupon(OrderDetailVo vo,OrderEntity order,ItemEntity item){
        if(!StringUtils.equals(GoodsEnum.COUPONS.getStringCode(),order.getItemType())){
            return;
        }
        vo.setCouponType(item.getSubType());
        if(!StringUtils.equals(OrderStatusEnum.FINISH.getStatus(),order.getStatus())){
            return;
        }
        ItemCouponEntity coupon = itemCouponService.selectByPrimaryKey(order.getCouponId());
        if(null == coupon){
            LOGGER.error("优惠券查询异常，不存在，orderId:{}",order.getId());
            return;
        }
        vo.setCouponCode(coupon.getCode());
        vo.setCouponLink(coupon.getLink());
        vo.setCouponPassword(coupon.getPassword());
    }

    /**
     * Shipping details are skipped while the order is still CREATE. The address is looked up by
     * consumer id rather than read from the order.
     */
    private void deal4Object(OrderDetailVo vo,OrderEntity order){
        if(!StringUtils.equals(GoodsEnum.OBJECT.getStringCode(),order.getItemType())){
            return;
        }
        if(StringUtils.equals(OrderStatusEnum.CREATE.getStatus(),order.getStatus())){
            return;
        }
        UserAddressDto addressDto = addressService.getUserAddress(order.getConsumerId());
        if(null == addressDto){
            return;
        }
        vo.setAddrProvince(addressDto.getAddrProvince());
        vo.setAddrCity(addressDto.getAddrCity());
        vo.setAddrArea(addressDto.getAddrArea());
        vo.setAddrStreet(addressDto.getAddrStreet());
        vo.setAddrDetail(addressDto.getAddrDetail());
        vo.setUserName(addressDto.getUserName());
        vo.setUserPhone(addressDto.getUserPhone());

        // Express data is optional; when present, its creation time is shown as the delivery time.
        OrderExpressEntity orderExpress = orderExpressDao.getByOrderId(order.getId());
        if(null != orderExpress){
            vo.setDeliveryTime(orderExpress.getGmtCreate());
            vo.setExpressName(orderExpress.getExpressName());
            vo.setExpressNo(orderExpress.getExpressNo());
        }
    }

    /**
     * 发奖入参检查
     */
    private void checkAwardRequest(OrderCreateRequest request) throws BizException {
        // The consumer id and item id must be non-null. actId is checked with isEmpty, so an empty
        // string fails while a whitespace-only one passes.
        if (request.getConsumerId() == null) {
            throw new BizException("consumer id is null");
        }
        if (null == request.getItemId()) {
            throw new BizException("item id is null");
        }
        if (StringUtils.isEmpty(request.getActId())) {
            throw new BizException("project id is null");
        }
    }

    /**
     * Name, phone, detail and addrCode must be non-blank; province, city, area and street are not
     * checked here.
     */
    private void checkAddress(Long consumerId) throws BizException{
        UserAddressEntity userAddress = addressService.getUserAddress(consumerId);
        if(null == userAddress ||
                StringUtils.isBlank(userAddress.getUserName()) ||
                StringUtils.isBlank(userAddress.getUserPhone()) ||
                StringUtils.isBlank(userAddress.getAddrDetail()) ||
                StringUtils.isBlank(userAddress.getAddrCode())){
            throw new BizException("收货地址不全");
        }
    }
}
