/*
 * Drives the order-management HTTP endpoints through MockMvc against a full Spring Boot context,
 * then checks both the JSON or CSV responses and the database rows they change. Before each test,
 * setUp builds OrderFixtures and inserts a fresh consumer. Each test then inserts orders for that
 * consumer in chosen states and calls a list, export, shipping, cancel or abnormal-order endpoint.
 * The json, page and export helpers build the shared request shapes, and page limits every list
 * query to the test's own consumer. Changed state is read back through fx.reload or the DAOs after
 * each call.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemSkuService;
import cn.com.talrevex.creditsclub.goods.service.ItemSkuStockService;
import cn.com.talrevex.creditsclub.order.OrderFixtures;
import cn.com.talrevex.creditsclub.order.dao.OrderDao;
import cn.com.talrevex.creditsclub.order.dao.OrderExpressDao;
import cn.com.talrevex.creditsclub.order.entity.OrderEntity;
import cn.com.talrevex.creditsclub.order.entity.OrderExpressEntity;
import cn.com.talrevex.creditsclub.order.service.ActivityAwardService;
import cn.com.talrevex.wolf.utils.DateUtils;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static cn.com.talrevex.creditsclub.order.OrderFixtures.await;
import static org.hamcrest.Matchers.endsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * The server runs on a random port while MockMvc sends requests in-process, and the autowired DAOs
 * and services come from the same context, so they see the same database the controllers write.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class OrderManagerCtrlTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ApplicationContext ctx;
    @Autowired
    private OrderDao orderDao;
    @Autowired
    private OrderExpressDao orderExpressDao;
    @Autowired
    private ActivityAwardService activityAwardService;
    @Autowired
    private ItemSkuService itemSkuService;
    @Autowired
    private ItemSkuStockService itemSkuStockService;

    /**
     * Rebuilt in setUp, so every test gets its own newly inserted consumer and counts only that
     * consumer's orders.
     */
    private OrderFixtures fx;
    private ConsumerEntity user;

    @BeforeEach
    void setUp() {
        fx = new OrderFixtures(ctx);
        user = fx.consumer();
    }

    /**
     * Used for endpoints that read a JSON request body; the cancel and abnormal-deal endpoints
     * take form parameters instead and are called with post(...).param.
     */
    private MockHttpServletRequestBuilder json(String path, String body) {
        return post(path).contentType(MediaType.APPLICATION_JSON).content(body);
    }

    /**
     * Builds a page-1, size-10 list body for the current user; extra must start with a comma, e.g.
     * page(",\"orderStatus\":\"toTake\"") ends the body with
     * ,"pageSize":10,"orderStatus":"toTake"}.
     */
    private String page(String extra) {
        return "{\"partnerUserId\":\"" + user.getPartnerUserId() + "\",\"pageNo\":1,\"pageSize\":10" + extra + "}";
    }

    /**
     * Calls a CSV export endpoint with GET parameters and decodes the raw bytes as UTF-8, so the
     * Chinese header row and labels can be matched as plain text.
     */
    private String export(String path) throws Exception {
        // a span of two days around now (an export spans at most 31 days)
        String from = DateUtils.getSecondStr(new Date(System.currentTimeMillis() - 86_400_000L));
        String to = DateUtils.getSecondStr(new Date(System.currentTimeMillis() + 86_400_000L));
        // The time window is sent as two formatted second-precision strings, and the response
        // status is not checked; only the body text is tested.
        byte[] body = mvc.perform(get(path).param("partnerUserId", user.getPartnerUserId())
                        .param("startTime", from).param("endTime", to))
                .andReturn().getResponse().getContentAsByteArray();
        return new String(body, StandardCharsets.UTF_8);
    }

    @Test
    void listShowsTheUsersOrdersFilteredByStatus() throws Exception {
        // The list is expected to return the coupon order, inserted last, at index 0, so later
        // orders come first. Its itemType comes back as a display label rather than the stored
        // code.
        fx.order(user, "object", "toTake");
        OrderEntity coupon = fx.order(user, "coupon", "finish");
        mvc.perform(json("/manager/order/list", page("")))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.list[0].id").value(coupon.getId()))
                .andExpect(jsonPath("$.data.list[0].itemType").value("优惠券"));
        // Adding orderStatus narrows the same user's two orders to the single toTake one.
        mvc.perform(json("/manager/order/list", page(",\"orderStatus\":\"toTake\"")))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].status").value("toTake"));
    }

    @Test
    void orderExportWritesTheOrdersAsCsv() throws Exception {
        OrderEntity o = fx.order(user, "object", "toTake");
        String csv = export("/manager/order/orderExport");
        // The header row is matched verbatim. The data row has quoted fields, with the object type
        // shown as its display label.
        assertTrue(csv.contains("订单号,用户id,商品类型,商品名称,订单状态,下单时间,来源"));
        assertTrue(csv.contains("\"" + o.getId() + "\",\"" + user.getPartnerUserId() + "\",\"实物\""));
    }

    @Test
    void deliverOrderlistShowsOrdersToShipWithTheAddress() throws Exception {
        // The address is inserted first because the delivery list takes the name and mobile from
        // it. The toTake order is added only to show that it is filtered out.
        fx.address(user);
        OrderEntity o = fx.order(user, "object", "toDeliver");
        fx.order(user, "object", "toTake");
        mvc.perform(json("/manager/order/deliverOrderlist", page("")))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].id").value(o.getId()))
                .andExpect(jsonPath("$.data.list[0].userName").value("张三"))
                .andExpect(jsonPath("$.data.list[0].mobile").value("13800000000"));
    }

    @Test
    void deliverOrderExportWritesTheAddress() throws Exception {
        fx.address(user);
        OrderEntity o = fx.order(user, "object", "toDeliver");
        String csv = export("/manager/order/deliverOrderExport");
        assertTrue(csv.contains("\"" + o.getId() + "\""));
        assertTrue(csv.contains("东华门街道1号"));
    }

    @Test
    void expressInfoUpdateShipsTheOrder() throws Exception {
        OrderEntity o = fx.order(user, "object", "toDeliver");
        // Shipping sends the carrier name and tracking number for a toDeliver order.
        mvc.perform(json("/manager/order/expressInfoUpdate",
                        "{\"orderId\":" + o.getId() + ",\"expressName\":\"顺丰\",\"expressNo\":\"SF1\"}"))
                .andExpect(jsonPath("$.success").value(true));
        // A successful shipment moves the order straight to finish and stores an express row keyed
        // by the order id.
        assertEquals("finish", fx.reload(o.getId()).getStatus());
        assertEquals("SF1", orderExpressDao.getByOrderId(o.getId()).getExpressNo());
    }

    @Test
    void expressInfoShowsTheShipmentAndTheAddress() throws Exception {
        fx.address(user);
        OrderEntity o = fx.order(user, "object", "finish");
        // The express row is inserted directly, so this test covers only the read side, which
        // joins the shipment with the consumer's address.
        OrderExpressEntity e = new OrderExpressEntity();
        e.setOrderId(o.getId());
        e.setExpressName("顺丰");
        e.setExpressNo("SF2");
        orderExpressDao.insert(e);
        mvc.perform(get("/manager/order/expressInfo").param("orderId", o.getId().toString()))
                .andExpect(jsonPath("$.data.expressNo").value("SF2"))
                .andExpect(jsonPath("$.data.userName").value("张三"))
                .andExpect(jsonPath("$.data.address").value(endsWith("东华门街道1号")));
    }

    @Test
    void deliverOrderCancelFailsTheOrderAndGivesTheStockBack() throws Exception {
        // The item is created with 5 units of stock and then awarded through the real service, so
        // stock is actually taken.
        Long itemId = fx.item("object", null, null, 5);
        Long orderId = activityAwardService.award(fx.award(user, "object", itemId));
        // The award completes asynchronously; the test polls until the order reaches toTake, which
        // waits up to 10 s.
        await(() -> "toTake".equals(fx.reload(orderId).getStatus()));
        OrderEntity o = fx.reload(orderId);
        // The status is forced to toDeliver in the database, because cancelling is allowed only in
        // that state.
        o.setStatus("toDeliver");
        orderDao.updateById(o);
        Long stockId = itemSkuService.listByItemId(itemId).get(0).getStockId();
        // One unit is in use before the cancel, so the later drop to 0 shows the unit was
        // returned.
        assertEquals(1L, itemSkuStockService.selectByPrimaryKey(stockId).getUsedStock());

        mvc.perform(post("/manager/order/deliverOrderCancel").param("id", orderId.toString()))
                .andExpect(jsonPath("$.success").value(true));
        assertEquals("fail", fx.reload(orderId).getStatus());
        // A manager cancel is expected to record failType 5, where the fixture rows start at 0.
        assertEquals(5, fx.reload(orderId).getFailType());
        assertEquals(0L, itemSkuStockService.selectByPrimaryKey(stockId).getUsedStock());
    }

    @Test
    void onlyOrdersWaitingForDeliveryCanBeCancelled() throws Exception {
        // A toAudit order is refused with an error message and success false, and its status stays
        // unchanged.
        OrderEntity o = fx.order(user, "object", "toAudit");
        mvc.perform(post("/manager/order/deliverOrderCancel").param("id", o.getId().toString()))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("该订单无法取消"));
        assertEquals("toAudit", fx.reload(o.getId()).getStatus());
    }

    @Test
    void abnormalOrderlistFiltersByDeveloperNo() throws Exception {
        OrderEntity a = fx.order(user, "virtual", "unNormal");
        // developerNo embeds the generated id, so the filter value is unique to this run.
        a.setDeveloperNo("dev" + a.getId());
        orderDao.updateById(a);
        fx.order(user, "virtual", "unNormal");
        fx.order(user, "virtual", "finish");
        // Without a filter, only the user's two unNormal orders are counted; the finish order is
        // excluded.
        mvc.perform(json("/manager/order/abnormalOrderlist", page("")))
                .andExpect(jsonPath("$.data.total").value(2));
        mvc.perform(json("/manager/order/abnormalOrderlist", page(",\"developerNo\":\"dev" + a.getId() + "\"")))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].id").value(a.getId()));
    }

    @Test
    void abnormalOrderExportWritesOnlyAbnormalOrders() throws Exception {
        OrderEntity a = fx.order(user, "virtual", "unNormal");
        OrderEntity f = fx.order(user, "virtual", "finish");
        // The abnormal export must contain the unNormal order's quoted id and leave out the finish
        // order's id.
        String csv = export("/manager/order/abnormalOrderExport");
        assertTrue(csv.contains("\"" + a.getId() + "\""));
        assertFalse(csv.contains("\"" + f.getId() + "\""));
    }

    @Test
    void abnormalOrderDealFinishesOrFailsTheOrder() throws Exception {
        OrderEntity pass = fx.order(user, "virtual", "unNormal");
        OrderEntity refuse = fx.order(user, "virtual", "unNormal");
        // pass=true moves an unNormal order to finish, and pass=false moves it to fail; both calls
        // report success.
        mvc.perform(post("/manager/order/abnormalOrderDeal").param("id", pass.getId().toString()).param("pass", "true"))
                .andExpect(jsonPath("$.success").value(true));
        mvc.perform(post("/manager/order/abnormalOrderDeal").param("id", refuse.getId().toString()).param("pass", "false"))
                .andExpect(jsonPath("$.success").value(true));
        assertEquals("finish", fx.reload(pass.getId()).getStatus());
        assertEquals("fail", fx.reload(refuse.getId()).getStatus());
    }
}
