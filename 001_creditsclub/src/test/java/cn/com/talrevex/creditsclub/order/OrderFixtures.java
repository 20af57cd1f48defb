/*
 * Inserts database rows for the order tests, taking DAOs and services from a Spring
 * ApplicationContext, so it can be built in a test's setUp without injection. consumer creates a
 * user with a random partner id. address, item, couponCodeItem and order insert rows tied to a
 * user or to a new item, and award builds the parameters for placing a real order through the
 * award service. reload and await read state back, including after asynchronous processing.
 * Nothing here deletes rows, so tests rely on unique ids rather than an empty database.
 */
package cn.com.talrevex.creditsclub.order;

import cn.com.talrevex.creditsclub.consumer.dao.ConsumerDao;
import cn.com.talrevex.creditsclub.consumer.dao.UserAddressDao;
import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.consumer.entity.UserAddressEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemCouponBatchEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemCouponEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemSkuEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemCouponBatchService;
import cn.com.talrevex.creditsclub.goods.service.ItemCouponService;
import cn.com.talrevex.creditsclub.goods.service.ItemService;
import cn.com.talrevex.creditsclub.goods.service.ItemSkuService;
import cn.com.talrevex.creditsclub.manager.param.goods.GoodsAddParam;
import cn.com.talrevex.creditsclub.order.dao.OrderDao;
import cn.com.talrevex.creditsclub.order.entity.OrderEntity;
import cn.com.talrevex.creditsclub.order.pramas.ActivityAwardParams;

import java.util.Collections;
import java.util.Date;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.springframework.context.ApplicationContext;

/**
 * Test data for the order tests: consumers, on-sale items, orders in a given state.
 */
public class OrderFixtures {

    private final ConsumerDao consumerDao;
    private final UserAddressDao userAddressDao;
    private final ItemService itemService;
    private final ItemSkuService itemSkuService;
    private final ItemCouponBatchService itemCouponBatchService;
    private final ItemCouponService itemCouponService;
    private final OrderDao orderDao;

    /**
     * All seven beans are looked up once, here; getBean throws if any of them is missing from the
     * context.
     */
    public OrderFixtures(ApplicationContext ctx) {
        this.consumerDao = ctx.getBean(ConsumerDao.class);
        this.userAddressDao = ctx.getBean(UserAddressDao.class);
        this.itemService = ctx.getBean(ItemService.class);
        this.itemSkuService = ctx.getBean(ItemSkuService.class);
        this.itemCouponBatchService = ctx.getBean(ItemCouponBatchService.class);
        this.itemCouponService = ctx.getBean(ItemCouponService.class);
        this.orderDao = ctx.getBean(OrderDao.class);
    }

    public ConsumerEntity consumer() {
        ConsumerEntity c = new ConsumerEntity();
        // t_ plus a UUID with its hyphens removed gives a 34-character id that is unique per call.
        c.setPartnerUserId("t_" + UUID.randomUUID().toString().replace("-", ""));
        consumerDao.insert(c);
        return c;
    }

    /** A complete address (Beijing, Dongcheng, Donghuamen street). */
    public void address(ConsumerEntity c) {
        UserAddressEntity a = new UserAddressEntity();
        a.setConsumerId(c.getId());
        a.setUserName("张三");
        a.setUserPhone("13800000000");
        a.setAddrCode("110101001");
        a.setAddrDetail("1号");
        userAddressDao.insert(a);
    }

    /** An on-sale single-sku item with stock limit; codeOrUrl is the link (coupon) or merchant coding (virtual). */
    public Long item(String type, String subType, String codeOrUrl, long stock) {
        GoodsAddParam p = new GoodsAddParam();
        // The title uses the low eight digits of nanoTime, e.g. 1234567890123 gives t67890123.
        p.setTitle("t" + System.nanoTime() % 100000000);
        p.setImage("http://img/i.png");
        p.setSmallImage("http://img/s.png");
        p.setType(type);
        p.setSubType(subType);
        p.setCodeOrUrl(codeOrUrl);
        // Both setters get the same value, so one parameter serves either item type.
        p.setMerchantCoding(codeOrUrl);
        p.setStockLimit(1);
        p.setTotalStock(stock);
        Long itemId = itemService.createItem(p);
        // The row is reloaded and status is set to 1 after creation, so the update writes back
        // every other column as stored.
        ItemEntity item = itemService.selectByPrimaryKey(itemId);
        item.setStatus(1);
        itemService.updateByPrimaryKey(item);
        return itemId;
    }

    /** A coupon-code item with one code in a running batch. */
    public Long couponCodeItem(String code) throws Exception {
        // The item is created with zero total stock and no link. The single code is attached
        // through the batch below, together with the sku's stock id.
        Long itemId = item("coupon", "coupon_code", null, 0);
        ItemSkuEntity sku = itemSkuService.listByItemId(itemId).get(0);
        ItemCouponBatchEntity batch = new ItemCouponBatchEntity();
        batch.setItemId(itemId);
        batch.setSkuId(sku.getId());
        batch.setStockId(sku.getStockId());
        batch.setType("coupon_code");
        batch.setStatus(1);
        // The batch opened one minute ago and closes in one hour, so it is already running when
        // the caller proceeds.
        batch.setStartTime(new Date(System.currentTimeMillis() - 60_000));
        batch.setEndTime(new Date(System.currentTimeMillis() + 3_600_000));
        itemCouponBatchService.insert(batch);
        ItemCouponEntity coupon = new ItemCouponEntity();
        coupon.setSkuId(sku.getId());
        coupon.setCouponBatchId(batch.getId());
        coupon.setCode(code);
        coupon.setStatus(0);
        itemCouponService.batchInsertAndUpdateCoupon(Collections.singletonList(coupon), sku.getStockId());
        return itemId;
    }

    public ActivityAwardParams award(ConsumerEntity c, String itemType, Long itemId) {
        ActivityAwardParams p = new ActivityAwardParams();
        // Uses the same activity id as order(), so awarded orders and directly inserted orders
        // share an act id.
        p.setActId("ptest0001");
        p.setConsumerId(c.getId());
        p.setItemId(itemId);
        p.setItemType(itemType);
        // A fresh bizId is generated for each call, so every award is a new request.
        p.setBizId(UUID.randomUUID().toString().replace("-", ""));
        return p;
    }

    /** An order row of c in the given state (no stock taken). */
    public OrderEntity order(ConsumerEntity c, String itemType, String status) {
        OrderEntity o = new OrderEntity();
        o.setConsumerId(c.getId());
        o.setPartnerUserId(c.getPartnerUserId());
        o.setActId("ptest0001");
        // itemId is fixed at 0 rather than a created item, so these rows suit listing and status
        // tests, not stock checks.
        o.setItemId(0L);
        o.setItemName("测试商品");
        o.setItemType(itemType);
        o.setStatus(status);
        // failType starts at 0. The cancel test expects a different value after a manager cancel.
        o.setFailType(0);
        o.setBizType("activity");
        o.setBizId(UUID.randomUUID().toString().replace("-", ""));
        orderDao.insert(o);
        return o;
    }

    public OrderEntity reload(Long orderId) {
        return orderDao.getById(orderId);
    }

    /** Waits up to 10 s for an asynchronous step. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
