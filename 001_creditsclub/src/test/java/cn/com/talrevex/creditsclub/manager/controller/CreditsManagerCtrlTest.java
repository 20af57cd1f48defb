/*
 * Checks that the credits-log query finds a consumer's log rows and narrows them by change type
 * and by activity id. The test writes three activity rows through UserCreditsLogService for a
 * fresh consumer. It then posts queries whose filters are appended as raw JSON fields.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.credits.entity.UserCreditsLogEntity;
import cn.com.talrevex.creditsclub.credits.service.UserCreditsLogService;
import cn.com.talrevex.creditsclub.order.OrderFixtures;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class CreditsManagerCtrlTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ApplicationContext ctx;
    @Autowired
    private UserCreditsLogService userCreditsLogService;

    /**
     * Inserts one activity log row. The nanoTime suffix gives each row its own order number, and
     * quantity also sets the description.
     */
    private void log(ConsumerEntity c, String changeType, long quantity, String actId) {
        UserCreditsLogEntity e = new UserCreditsLogEntity();
        e.setConsumerId(c.getId());
        e.setPartnerUserId(c.getPartnerUserId());
        e.setOrderNum("n" + System.nanoTime());
        e.setQuantity(quantity);
        e.setChangeType(changeType);
        e.setDescription("d" + quantity);
        e.setRelationId(actId);
        e.setRelationType("activity");
        userCreditsLogService.insert(e);
    }

    /**
     * filters is pasted into the body after pageSize, so it must be empty or start with a comma,
     * as in ,"changeType":"-".
     */
    private MockHttpServletRequestBuilder query(ConsumerEntity c, String filters) {
        return post("/manager/credits/queryCreditsLog").contentType(MediaType.APPLICATION_JSON)
                .content("{\"userId\":\"" + c.getPartnerUserId() + "\",\"pageNo\":1,\"pageSize\":10" + filters + "}");
    }

    @Test
    void queryCreditsLogAppliesItsFilters() throws Exception {
        ConsumerEntity c = new OrderFixtures(ctx).consumer();
        log(c, "+", 30, "pact00001");
        log(c, "-", 10, "pact00001");
        log(c, "+", 5, "pact00002");

        // All three rows come back, and the first must be the last one inserted, with change 5.
        mvc.perform(query(c, ""))
                .andExpect(jsonPath("$.data.total").value(3))
                .andExpect(jsonPath("$.data.list[0].change").value(5))
                .andExpect(jsonPath("$.data.list[0].userId").value(c.getPartnerUserId()));
        // Only the 10-point row has type -, and only the 5-point row belongs to pact00002, so each
        // filter leaves one row.
        mvc.perform(query(c, ",\"changeType\":\"-\""))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].change").value(10));
        mvc.perform(query(c, ",\"actId\":\"pact00002\""))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].actId").value("pact00002"));
    }
}
