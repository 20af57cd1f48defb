/*
 * Checks the order-audit endpoints: a list of orders waiting for audit, and an audit action that
 * passes or refuses one order. Each test makes a consumer and orders in a chosen status through
 * OrderFixtures. It calls the endpoint through MockMvc and reloads the order to see the status the
 * audit left.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.order.OrderFixtures;
import cn.com.talrevex.creditsclub.order.entity.OrderEntity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class AuditOrderManagerCtrlTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ApplicationContext ctx;

    private OrderFixtures fx;
    private ConsumerEntity user;

    /**
     * Builds a new fixture and consumer before every test, so no test sees another test's user.
     */
    @BeforeEach
    void setUp() {
        fx = new OrderFixtures(ctx);
        user = fx.consumer();
    }

    private MockHttpServletRequestBuilder json(String path, String body) {
        return post(path).contentType(MediaType.APPLICATION_JSON).content(body);
    }

    /**
     * Builds the audit body. failReason is sent on every call; the refused-audit test expects it
     * stored on the order.
     */
    private String audit(OrderEntity o, boolean pass) {
        return "{\"orderId\":" + o.getId() + ",\"pass\":" + pass + ",\"failReason\":\"地址不符\"}";
    }

    /**
     * Asks for up to 100 rows on page 1; the toAudit order must be listed and the toTake order
     * must not. Ids are compared as int values because jsonPath reads small JSON numbers as
     * Integer.
     */
    @Test
    void auditOrderListShowsOrdersWaitingForAudit() throws Exception {
        OrderEntity waiting = fx.order(user, "object", "toAudit");
        OrderEntity taken = fx.order(user, "object", "toTake");
        // newest first: the new order is on the first page
        mvc.perform(json("/manager/order/auditOrderList", "{\"pageNo\":1,\"pageSize\":100}"))
                .andExpect(jsonPath("$.data.list[*].orderId").value(hasItem(waiting.getId().intValue())))
                .andExpect(jsonPath("$.data.list[*].orderId").value(not(hasItem(taken.getId().intValue()))));
    }

    @Test
    void passedAuditSendsTheOrderToDelivery() throws Exception {
        OrderEntity o = fx.order(user, "object", "toAudit");
        // A passed audit moves the order from toAudit to toDeliver.
        mvc.perform(json("/manager/auditOrder/audit", audit(o, true))).andExpect(jsonPath("$.success").value(true));
        assertEquals("toDeliver", fx.reload(o.getId()).getStatus());
    }

    @Test
    void refusedAuditFailsTheOrderWithTheReason() throws Exception {
        OrderEntity o = fx.order(user, "object", "toAudit");
        // The request itself succeeds; the refusal shows in the order, which becomes fail with
        // failType 4 and the sent reason.
        mvc.perform(json("/manager/auditOrder/audit", audit(o, false))).andExpect(jsonPath("$.success").value(true));
        OrderEntity after = fx.reload(o.getId());
        assertEquals("fail", after.getStatus());
        assertEquals(4, after.getFailType());
        assertEquals("地址不符", after.getFailReason());
    }

    @Test
    void onlyOrdersWaitingForAuditCanBeAudited() throws Exception {
        OrderEntity o = fx.order(user, "object", "toTake");
        // A toTake order is refused with the cannot-operate message and keeps its status.
        mvc.perform(json("/manager/auditOrder/audit", audit(o, true)))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("该订单无法操作"));
        assertEquals("toTake", fx.reload(o.getId()).getStatus());
    }
}
