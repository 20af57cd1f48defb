/*
 * Integration tests of /mobile/autologin. A signed login creates a consumer from the extra fields
 * and redirects, and a second login with the same uid updates that same row. A tampered signature
 * or a timestamp six minutes old is refused with the loginError view, and no consumer is created.
 */
package cn.com.talrevex.creditsclub.consumer.controller;

import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class LoginControllerTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private BaseConfigService baseConfigService;
    @Autowired
    private ConsumerService consumerService;

    @Test
    void autologinCreatesThenUpdatesConsumerAndRedirects() throws Exception {
        AppBaseConfigEntity app = baseConfigService.getBaseConfig();
        String uid = "lc_" + System.nanoTime();
        Map<String, String> extra = new LinkedHashMap<>();
        extra.put("credits", "120");
        extra.put("phone", "13800000000");
        extra.put("vip", "3");
        // dcustom holds a query string inside one parameter. Its avatar value is URL-encoded and
        // is expected back decoded.
        extra.put("dcustom", "nickname=小明&avatar=http%3A%2F%2Fimg.example%2Fa.png");
        extra.put("redirect", "http://localhost/index.html");
        // The extra fields are added before signing, so the signature covers them and the server
        // accepts them.
        MvcResult r = AutoLogin.perform(mvc, AutoLogin.signedParams(app, uid, System.currentTimeMillis(), extra));

        assertEquals("http://localhost/index.html", r.getResponse().getRedirectedUrl());
        assertNotNull(r.getResponse().getCookie("wdata4"));
        assertNotNull(r.getResponse().getCookie("w_ts"));
        ConsumerEntity c = consumerService.findByPartnerUserId(uid);
        assertEquals(120L, c.getCredits());
        assertEquals("13800000000", c.getPhone());
        assertEquals(3, c.getVipLevel());
        assertEquals("小明", c.getNickname());
        assertEquals("http://img.example/a.png", c.getAvatar());

        // the same uid again: the row is found and updated
        extra.put("credits", "80");
        // The same uid with credits 80 keeps the consumer id and replaces the credits rather than
        // adding to them.
        AutoLogin.perform(mvc, AutoLogin.signedParams(app, uid, System.currentTimeMillis(), extra));
        ConsumerEntity again = consumerService.findByPartnerUserId(uid);
        assertEquals(c.getId(), again.getId());
        assertEquals(80L, again.getCredits());
    }

    @Test
    void wrongSignIsRefused() throws Exception {
        AppBaseConfigEntity app = baseConfigService.getBaseConfig();
        String uid = "lc_" + System.nanoTime();
        Map<String, String> params = AutoLogin.signedParams(app, uid, System.currentTimeMillis(), new LinkedHashMap<>());
        // Changing credits after signing leaves the sign covering different parameters, so
        // verification fails.
        params.put("credits", "999999");
        MvcResult r = AutoLogin.perform(mvc, params);

        assertEquals("loginError", r.getModelAndView().getViewName());
        assertTrue(r.getResponse().getContentAsString().contains("签名验证失败"));
        // The refused uid has no consumer row.
        assertNull(consumerService.findByPartnerUserId(uid));
    }

    @Test
    void oldTimestampIsRefused() throws Exception {
        AppBaseConfigEntity app = baseConfigService.getBaseConfig();
        String uid = "lc_" + System.nanoTime();
        // 6 * 60 * 1000 = 360000 ms, which the test expects to be past the accepted age of a
        // timestamp.
        long sixMinutesAgo = System.currentTimeMillis() - 6 * 60 * 1000;
        MvcResult r = AutoLogin.perform(mvc, AutoLogin.signedParams(app, uid, sixMinutesAgo, new LinkedHashMap<>()));

        assertEquals("loginError", r.getModelAndView().getViewName());
        assertTrue(r.getResponse().getContentAsString().contains("请求已过期"));
        assertNull(consumerService.findByPartnerUserId(uid));
    }
}
