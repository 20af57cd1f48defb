/*
 * Drives the mobile order endpoints through MockMvc against the full Spring Boot context. Each
 * test logs in a fresh consumer and gives it an address, then builds or awards an order through
 * OrderFixtures and checks the HTTP result and the order as read back. The take-prize test expects
 * an object order to move from toTake to toAudit and gain a take time. The detail tests expect the
 * detail view for an awarded order and the error view for an id with no order.
 */
package cn.com.talrevex.creditsclub.order.controller;

import cn.com.talrevex.creditsclub.consumer.controller.AutoLogin;
import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;
import cn.com.talrevex.creditsclub.order.OrderFixtures;
import cn.com.talrevex.creditsclub.order.entity.OrderEntity;
import cn.com.talrevex.creditsclub.order.service.ActivityAwardService;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

import static cn.com.talrevex.creditsclub.order.OrderFixtures.await;
import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class OrderCtrlTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ApplicationContext ctx;
    @Autowired
    private BaseConfigService baseConfigService;
    @Autowired
    private ConsumerService consumerService;
    @Autowired
    private ActivityAwardService activityAwardService;

    private OrderFixtures fx;
    private Cookie[] cookies;
    private ConsumerEntity user;

    @BeforeEach
    void login() throws Exception {
        fx = new OrderFixtures(ctx);
        // nanoTime makes the partner user id new for each test, so every test logs in a consumer
        // with no earlier orders.
        String uid = "oc_" + System.nanoTime();
        // The returned cookies carry the login, and each request below sends them. The lookup on
        // the next line depends on this login having stored a consumer under uid.
        cookies = AutoLogin.login(mvc, baseConfigService.getBaseConfig(), uid);
        user = consumerService.findByPartnerUserId(uid);
        // Taking an object prize is refused without a full address (see
        // OrderCreateServiceImplTest), so the address is set before any test runs.
        fx.address(user);
    }

    @Test
    void doTakePrizeSendsTheObjectPrizeToAudit() throws Exception {
        OrderEntity o = fx.order(user, "object", "toTake");
        mvc.perform(post("/mobile/order/doTakePrize.do").cookie(cookies).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"orderId\":" + o.getId() + "}"))
                .andExpect(jsonPath("$.success").value(true));
        // The order is read again by id because the JSON reply only reports success; the status
        // and take time are checked on the reloaded order.
        OrderEntity after = fx.reload(o.getId());
        assertEquals("toAudit", after.getStatus());
        assertNotNull(after.getTakePrizeTime());
    }

    @Test
    void orderDetailShowsThePrizeAndTheAddress() throws Exception {
        Long itemId = fx.item("object", null, null, 5);
        Long orderId = activityAwardService.award(fx.award(user, "object", itemId));
        // The status is polled with await instead of being checked once, because the test does not
        // expect the award to reach toTake by the time award returns.
        await(() -> "toTake".equals(fx.reload(orderId).getStatus()));

        mvc.perform(get("/mobile/order/orderDetail.query").cookie(cookies).param("orderId", orderId.toString()))
                .andExpect(view().name("detail"))
                .andExpect(content().string(containsString(fx.reload(orderId).getItemName())))
                .andExpect(content().string(containsString("待领奖")))
                .andExpect(content().string(containsString("东华门街道")));
    }

    @Test
    void orderDetailOfAnUnknownOrderGivesTheErrorView() throws Exception {
        // The test expects no order to have this id. The request must still render the error view
        // with its message instead of failing.
        mvc.perform(get("/mobile/order/orderDetail.query").cookie(cookies).param("orderId", "987654321987"))
                .andExpect(view().name("error"))
                .andExpect(content().string(containsString("订单号不存在或订单号非法")));
    }
}
