/*
 * Integration tests of how a request is tied to a user. They cover login cookies issued by
 * autologin, a forged cookie, actions, queries and pages with no cookies, a coop action and a
 * visitor arriving with openBs. Each test uses a fresh uid from System.nanoTime or a newly created
 * activity from Activities, so the users and projects it checks are its own.
 */
package cn.com.talrevex.creditsclub.comm.filter;

import cn.com.talrevex.creditsclub.comm.util.DESCrypto;
import cn.com.talrevex.creditsclub.consumer.controller.AutoLogin;
import cn.com.talrevex.creditsclub.consumer.service.AddressService;
import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.core.controller.Activities;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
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
    @Autowired
    private ProjectFactory projectFactory;

    @Test
    void loginCookiesCarryTheUserToTheNextRequest() throws Exception {
        // The nanoTime suffix gives each run a new partner uid, so the consumer found later
        // belongs to this test.
        String uid = "li_" + System.nanoTime();
        Cookie[] cookies = AutoLogin.login(mvc, baseConfigService.getBaseConfig(), uid);

        // The save reply is not checked here; the assertions below read the stored address back
        // through the services. addrDetail is sent 3DES-encrypted, in the form the save endpoint
        // takes.
        mvc.perform(post("/address/saveAddress").cookie(cookies).param("userName", "王五").param("addrPhone", "13700000000")
                .param("addrDetail", DESCrypto.encrypt3DE("abc")).param("addrCode", "110101001"));

        // Looks the consumer up by the same uid, showing that the cookies carried the logged-in
        // user into the save request.
        Long cid = consumerService.findByPartnerUserId(uid).getId();
        assertEquals("王五", addressService.getUserAddress(cid).getUserName());
    }

    @Test
    void aForgedCookieGivesNoUser() throws Exception {
        // The cookie names match those that autologin sets, but this wdata4 value was never issued
        // by a login, so no user should be resolved and the read fails.
        Cookie[] cookies = {new Cookie("wdata4", "bm90LWEtY29va2ll"), new Cookie("w_ts", String.valueOf(System.currentTimeMillis()))};
        String body = mvc.perform(get("/address/getUserAddress").cookie(cookies)).andReturn().getResponse().getContentAsString();
        assertFalse(JSON.parseObject(body).getBooleanValue("success"));
    }

    @Test
    void withoutCookiesActionsAndQueriesAnswerNotLoginWhilePagesAreServed() throws Exception {
        String pid = new Activities(mvc, projectFactory).create(Activities.attributes(), Activities.CODE);
        // With no cookies, the draw action is expected to answer with code "100001". The query
        // below answers with HTTP 200 and the message "Not Login", and the page is still served as
        // usual.
        JSONObject action = JSON.parseObject(mvc.perform(get("/" + pid + "/game/draw.do").param("rule", "rsp")).andReturn().getResponse().getContentAsString());
        assertEquals("100001", action.getString("code"));
        MvcResult query = mvc.perform(get("/" + pid + "/getUserSpList.query")).andReturn();
        assertEquals(200, query.getResponse().getStatus());
        assertEquals("Not Login", JSON.parseObject(query.getResponse().getContentAsString()).getString("message"));
        assertEquals("<html>index page</html>", mvc.perform(get("/" + pid + "/index.html")).andReturn().getResponse().getContentAsString());
    }

    @Test
    void aCoopActionIsServedWithoutCookies() throws Exception {
        // Inserts a coop action just before the last closing brace of the sample activity source,
        // making it one more method of the activity class.
        String code = Activities.CODE.substring(0, Activities.CODE.lastIndexOf('}'))
                + "@CustomRequestAction(id = \"coop_ping\", name = \"合作方\")\n"
                + "public Object coopPing(UserRequestContext context, JoinUserRequestApi api) {\n"
                + "    return \"coop:\" + context.getHttpRequest().getParameter(\"x\") + \":\" + context.getUserId();\n}\n}";
        String pid = new Activities(mvc, projectFactory).create(Activities.attributes(), code);
        JSONObject coop = JSON.parseObject(mvc.perform(get("/" + pid + "/game/coop_ping.do").param("x", "a1")).andReturn().getResponse().getContentAsString());
        // The reply holds the x parameter and a null user id, so the action ran with no logged-in
        // user.
        assertEquals("coop:a1:null", coop.getString("data"));
    }

    @Test
    void anOpenBsVisitorBecomesANewUserServedOnlyWhereOpenBsIsOn() throws Exception {
        String pid = new Activities(mvc, projectFactory).create(Activities.attributes(), Activities.CODE);
        String appKey = baseConfigService.getBaseConfig().getAppKey();
        // The first visit carries appKey and openBs while openBs is still off for this project. It
        // is expected to answer with code "100009" and to set a wdata3 cookie.
        MvcResult visit = mvc.perform(get("/" + pid + "/game/draw.do").param("rule", "rsp").param("appKey", appKey).param("openBs", "openbs")).andReturn();
        assertEquals("100009", JSON.parseObject(visit.getResponse().getContentAsString()).getString("code"));
        Cookie wdata3 = visit.getResponse().getCookie("wdata3");
        assertNotNull(wdata3);

        // Turns openBs on through the manager endpoint. The change may reach the request path only
        // after a delay, so the draw below is retried.
        assertTrue(JSON.parseObject(mvc.perform(post("/manager/project/dev/" + pid + "/updateOpenBs/open")).andReturn().getResponse().getContentAsString()).getBooleanValue("success"));
        JSONObject draw = null;
        // Tries up to 50 times, 200 ms apart (about 10 s in all), stopping once a draw sent with
        // only the wdata3 cookie succeeds.
        for (int i = 0; i < 50 && (draw == null || !draw.getBooleanValue("success")); i++) {
            Thread.sleep(200);
            draw = JSON.parseObject(mvc.perform(get("/" + pid + "/game/draw.do").param("rule", "rsp").cookie(wdata3)).andReturn().getResponse().getContentAsString());
        }
        assertTrue(draw.getBooleanValue("success"), draw.toJSONString());
        JSONObject record = JSON.parseObject(mvc.perform(get("/" + pid + "/records.query").cookie(wdata3)).andReturn().getResponse().getContentAsString())
                .getJSONArray("data").getJSONObject(0);
        // The first record's user is a generated consumer whose partner uid starts with "gen_",
        // the new user that the visitor became.
        assertTrue(consumerService.findById(record.getLong("userId")).getPartnerUserId().startsWith("gen_"));
    }
}
