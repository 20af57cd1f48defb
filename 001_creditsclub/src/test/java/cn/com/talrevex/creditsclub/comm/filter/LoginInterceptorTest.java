package cn.com.talrevex.creditsclub.comm.filter;

import cn.com.talrevex.creditsclub.comm.util.DESCrypto;
import cn.com.talrevex.creditsclub.consumer.controller.AutoLogin;
import cn.com.talrevex.creditsclub.consumer.service.AddressService;
import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;

import com.alibaba.fastjson.JSON;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class LoginInterceptorTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private BaseConfigService baseConfigService;
    @Autowired
    private ConsumerService consumerService;
    @Autowired
    private AddressService addressService;

    @Test
    void loginCookiesCarryTheUserToTheNextRequest() throws Exception {
        String uid = "li_" + System.nanoTime();
        Cookie[] cookies = AutoLogin.login(mvc, baseConfigService.getBaseConfig(), uid);

        mvc.perform(post("/address/saveAddress").cookie(cookies).param("userName", "王五").param("addrPhone", "13700000000")
                .param("addrDetail", DESCrypto.encrypt3DE("abc")).param("addrCode", "110101001"));

        Long cid = consumerService.findByPartnerUserId(uid).getId();
        assertEquals("王五", addressService.getUserAddress(cid).getUserName());
    }

    @Test
    void aForgedCookieGivesNoUser() throws Exception {
        Cookie[] cookies = {new Cookie("wdata4", "bm90LWEtY29va2ll"), new Cookie("w_ts", String.valueOf(System.currentTimeMillis()))};
        String body = mvc.perform(get("/address/getUserAddress").cookie(cookies)).andReturn().getResponse().getContentAsString();
        assertFalse(JSON.parseObject(body).getBooleanValue("success"));
    }
}
