/*
 * End-to-end tests of the activity controller, run through MockMvc with Activities as the helper.
 * They cover when pages are served, the custom draw actions and the query endpoints built on them,
 * and the merged query. They also cover credits tickets that a stub developer server answers, the
 * action annotations, and a few fixed endpoints. Each test creates its own project and logs in its
 * own user, so tests share only the app base config.
 */
package cn.com.talrevex.creditsclub.core.controller;

import cn.com.talrevex.credits.sdk.SignTool;
import cn.com.talrevex.creditsclub.core.playways.credits.entity.CreditsRecordEntity;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;
import cn.com.talrevex.creditsclub.core.utils.AssembleTool;
import cn.com.talrevex.creditsclub.credits.dao.AppBaseConfigDao;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;
import cn.com.talrevex.creditsclub.credits.service.DeveloperServerSupport;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import stubs.developer.DeveloperServer;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class ProjectControllerTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ProjectFactory projectFactory;
    @Autowired
    private BaseConfigService baseConfigService;
    @Autowired
    private AppBaseConfigDao appBaseConfigDao;

    private Activities activities;
    private AppBaseConfigEntity app;

    /**
     * A fresh helper and the current base config for each test. The credits test switches the
     * developer server that this config points at.
     */
    @BeforeEach
    void setUp() {
        activities = new Activities(mvc, projectFactory);
        app = baseConfigService.getBaseConfig();
    }

    @Test
    void pagesAreServedOnlyWhileTheActivityRuns() throws Exception {
        // Logging in before the project exists works: the cookies are not tied to one activity.
        Cookie[] user = activities.login(app);
        String pid = activities.create(Activities.attributes(), Activities.CODE);
        // Skin type 1 is served as index.html, and other skins by their id, e.g. sk2.html.
        assertEquals("<html>index page</html>", activities.page(user, "/" + pid + "/index.html"));
        assertEquals("<html>detail page</html>", activities.page(user, "/" + pid + "/sk2.html"));

        // This one is inside its time window but was never turned on, and it still reports "not
        // started".
        String notOn = activities.create(Activities.attributes(), Activities.CODE, -Activities.HOUR, Activities.HOUR);
        assertTrue(activities.page(user, "/" + notOn + "/index.html").contains("活动还未开始"));
        // Turned on, but its window opens an hour from now, so it is still "not started".
        String later = activities.create(Activities.attributes(), Activities.CODE, Activities.HOUR, 2 * Activities.HOUR);
        activities.setState(later, 1);
        assertTrue(activities.page(user, "/" + later + "/index.html").contains("活动还未开始"));
        // An id that no project has gives the link-error page.
        assertTrue(activities.page(user, "/pfffffff0/index.html").contains("链接出错了"));
        // Setting state 2 on the running project makes its pages show the link error, and its
        // actions answer "项目已关闭".
        activities.setState(pid, 2);
        assertTrue(activities.page(user, "/" + pid + "/index.html").contains("链接出错了"));
        assertEquals("项目已关闭", activities.call(user, "/" + pid + "/game/draw.do", "rule", "rsp").getString("message"));
    }

    @Test
    void customActionDrawsAndTheQueriesShowTheResult() throws Exception {
        Cookie[] user = activities.login(app);
        String pid = activities.create(Activities.attributes(), Activities.CODE);
        // Rule rsp has a single option, osp, at rate 100, so the draw always yields osp and prize
        // gsp.
        JSONObject draw = activities.call(user, "/" + pid + "/game/draw.do", "rule", "rsp");
        assertEquals("osp", draw.getJSONObject("data").getString("optionId"), draw.toJSONString());
        // The record id of this draw is kept to match it against what the query endpoints return.
        long recordId = draw.getJSONObject("data").getLongValue("userRecordId");
        assertTrue(activities.call(user, "/" + pid + "/game/join.do").getBooleanValue("success"));
        // both actions of the join playway wrote an action record
        assertEquals(2L, activities.call(user, "/" + pid + "/game/queryTodayCount.do").getLongValue("data"));

        JSONArray records = activities.call(user, "/" + pid + "/records.query").getJSONArray("data");
        // The first entry of records.query is the draw's record, carrying the prize name in extra.
        assertEquals(recordId, records.getJSONObject(0).getLongValue("id"));
        assertEquals("道具", records.getJSONObject(0).getJSONObject("extra").getString("name"));
        assertEquals(recordId, activities.call(user, "/" + pid + "/strategyRecords.query", "strategyId", "rsp")
                .getJSONArray("data").getJSONObject(0).getLongValue("id"));
        JSONObject spRecord = activities.call(user, "/" + pid + "/userSpRecords.query", "spId", "gsp").getJSONArray("data").getJSONObject(0);
        assertEquals("+", spRecord.getString("changedType"));
        // After one draw the user holds exactly one gsp. prize.query also shows one unit of its
        // stock used.
        assertEquals(1L, activities.call(user, "/" + pid + "/getUserSpList.query").getJSONObject("data").getLongValue("gsp"));
        assertEquals(1L, activities.call(user, "/" + pid + "/prize.query", "ids", "gsp").getJSONArray("data").getJSONObject(0).getLongValue("usedStock"));
        assertEquals("gsp", activities.call(user, "/" + pid + "/rsp.query").getJSONArray("data").getJSONObject(0).getString("prizeId"));
        assertEquals("活动规则", activities.call(user, "/" + pid + "/projectRule.query").getString("data"));

        // Three sub-queries keyed a, b and c. The draw action has allowMergeRequest = true, while
        // slowDraw does not set it, so c must be refused inside the merged answer.
        String querys = "{\"a\":{\"path\":\"/getUserSpList.query\",\"params\":{}},\"b\":{\"path\":\"/game/queryTodayCount.do\",\"params\":{}},"
                + "\"c\":{\"path\":\"/game/slowDraw.do\",\"params\":{}}}";
        JSONObject merged = JSON.parseObject(mvc.perform(post("/" + pid + "/merge.query").cookie(user).param("querys", querys))
                .andReturn().getResponse().getContentAsString()).getJSONObject("data");
        // Entry a comes back as a JSON object, while b and c come back as strings that have to be
        // parsed again.
        assertEquals(1L, merged.getJSONObject("a").getJSONObject("data").getLongValue("gsp"));
        assertEquals(2L, JSON.parseObject(merged.getString("b")).getLongValue("data"));
        assertEquals("action=慢抽奖不允许使用Merge接口", JSON.parseObject(merged.getString("c")).getString("message"));
    }

    @Test
    void creditsTicketFollowsTheDevelopersAnswerAndThePresetActionUsesItOnce() throws Exception {
        JSONObject attributes = Activities.attributes();
        // Adds a playway "preset" whose action "join" carries the PRESET source. toJSONString
        // escapes that source so it fits inside the JSON literal.
        attributes.put("playways", JSON.parseArray("[{\"id\":\"preset\",\"type\":1,\"actions\":[{\"id\":\"join\",\"name\":\"参与\",\"type\":1,\"code\":"
                + JSON.toJSONString(Activities.PRESET) + "}]}]"));
        String pid = activities.create(attributes, Activities.CODE);
        // Points the app's credits calls at the stub developer server and returns the stub, so the
        // test can read a user's balance.
        DeveloperServer developer = DeveloperServerSupport.use(baseConfigService, appBaseConfigDao);
        String uid = "rt_" + System.nanoTime();
        Cookie[] user = activities.login(app, uid);

        // no credits on the developer's server yet: refused, and the ticket is of no use
        String refused = creditsCost(user, pid);
        assertEquals(CreditsRecordEntity.FAIL, awaitState(user, pid, refused));
        // A ticket whose spend failed does not pass ticketCheck.
        assertEquals("ticketCheck failed", activities.call(user, "/" + pid + "/preset/join.do", "ticketNum", refused).getString("message"));

        // With a balance of 100 the spend succeeds and leaves 90. The drop of 10 matches the
        // "join" variable (扣积分) in attributes.
        giveCredits(uid, 100);
        String ticket = creditsCost(user, pid);
        assertEquals(CreditsRecordEntity.SUCCESS, awaitState(user, pid, ticket));
        assertEquals(90L, developer.credits(uid));
        // Exactly one ticket, the one just bought, is waiting unused for preset/join.
        assertEquals(Collections.singletonList(ticket), unusedTickets(user, pid));

        JSONObject join = activities.call(user, "/" + pid + "/preset/join.do", "ticketNum", ticket);
        assertEquals("osp", join.getJSONObject("data").getString("optionId"), join.toJSONString());
        // The first join uses the ticket and draws osp. The same ticket then fails ticketCheck and
        // leaves the unused list empty.
        assertEquals("ticketCheck failed", activities.call(user, "/" + pid + "/preset/join.do", "ticketNum", ticket).getString("message"));
        assertTrue(unusedTickets(user, pid).isEmpty());

        // the developer's server down: the spend fails its ticket
        DeveloperServerSupport.down(baseConfigService, appBaseConfigDao);
        assertEquals(CreditsRecordEntity.FAIL, awaitState(user, pid, creditsCost(user, pid)));
    }

    private String creditsCost(Cookie[] user, String pid) throws Exception {
        // Buys a ticket for playway preset, action join. The answer's data is the ticket number.
        return activities.call(user, "/" + pid + "/credits/creditsCost.do", "toPlaywayId", "preset", "toActionId", "join").getString("data");
    }

    private JSONArray unusedTickets(Cookie[] user, String pid) throws Exception {
        return activities.call(user, "/" + pid + "/credits/queryUnused.query", "toPlaywayId", "preset", "toActionId", "join")
                .getJSONObject("data").getJSONArray("ticketList");
    }

    /** the ticket's state once the developer's answer came back */
    private Integer awaitState(Cookie[] user, String pid, String ticket) throws Exception {
        for (int i = 0; i < 50; i++) {
            Integer state = activities.call(user, "/" + pid + "/credits/queryStatus.do", "ticketNum", ticket).getInteger("data");
            if (!CreditsRecordEntity.PROCESSING.equals(state)) {
                return state;
            }
            Thread.sleep(200);
        }
        return CreditsRecordEntity.PROCESSING;
    }

    /** adds credits on the developer's server, signed as the program's own requests are */
    private void giveCredits(String uid, long credits) throws Exception {
        // The base config is read again because the stub switch above may have changed it.
        AppBaseConfigEntity config = baseConfigService.getBaseConfig();
        Map<String, String> params = new HashMap<>();
        params.put("appKey", config.getAppKey());
        params.put("uid", uid);
        params.put("credits", String.valueOf(credits));
        params.put("orderNum", "rt" + System.nanoTime());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("type", "");
        params.put("description", "rt");
        // The secret is put in the map only to compute the sign and is removed afterwards. The
        // order matters: the sign must cover it, but it must not go into the URL.
        params.put("appSecret", config.getAppSecret());
        params.put("sign", SignTool.sign(params));
        params.remove("appSecret");
        try (InputStream in = new URL(AssembleTool.assembleUrl(config.getAddCreditsUrl(), params)).openStream()) {
            // The stub's answer must contain "ok" in quotes for the credits to count as added.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"ok\""));
        }
    }

    @Test
    void actionAnnotationsAreHonoured() throws Exception {
        Cookie[] user = activities.login(app);
        String pid = activities.create(Activities.attributes(), Activities.CODE);

        // @Token: one token, one call
        assertEquals("token不能为空", activities.call(user, "/" + pid + "/game/tokenDraw.do", "rule", "rsp").getString("message"));
        String js = activities.page(user, "/" + pid + "/getTokenKey");
        // getTokenKey answers with script text. The token is taken from between its first and last
        // double quote.
        String token = js.substring(js.indexOf('"') + 1, js.lastIndexOf('"'));
        assertTrue(activities.call(user, "/" + pid + "/game/tokenDraw.do", "rule", "rsp", "token", token).getBooleanValue("success"));
        // The same token used a second time is refused.
        assertEquals("token无效", activities.call(user, "/" + pid + "/game/tokenDraw.do", "rule", "rsp", "token", token).getString("message"));
        String encoded = activities.call(user, "/" + pid + "/getToken").getJSONObject("data").getString("token");
        // getToken gives the token Base64-encoded. Once decoded, it works for one call.
        String token2 = new String(Base64.getDecoder().decode(encoded));
        assertTrue(activities.call(user, "/" + pid + "/game/tokenDraw.do", "rule", "rsp", "token", token2).getBooleanValue("success"));

        // @UserConcurrentLock: the second of two parallel calls is refused
        ExecutorService pool = Executors.newFixedThreadPool(2);
        List<Future<JSONObject>> calls = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            calls.add(pool.submit(() -> activities.call(user, "/" + pid + "/game/slowDraw.do", "rule", "rsp")));
        }
        List<String> messages = new ArrayList<>();
        for (Future<JSONObject> f : calls) {
            // A successful call has no message, and String.valueOf turns that missing message into
            // the text "null".
            messages.add(String.valueOf(f.get().getString("message")));
        }
        pool.shutdown();
        assertTrue(messages.contains("请稍后再试"), messages.toString());
        assertTrue(messages.contains("null"), messages.toString());

        // @Transactional: the prize record of a failed action is rolled back
        int before = activities.call(user, "/" + pid + "/records.query").getJSONArray("data").size();
        assertEquals("失败回滚", activities.call(user, "/" + pid + "/game/drawThenFail.do", "rule", "rsp").getString("message"));
        assertEquals(before, activities.call(user, "/" + pid + "/records.query").getJSONArray("data").size());

        // @EnableRiskControl: the risk engine is asked before the draw
        assertTrue(activities.call(user, "/" + pid + "/game/riskDraw.do", "rule", "rsp").getBooleanValue("success"));
    }

    @Test
    void fixedEndpointsAnswer() throws Exception {
        Cookie[] user = activities.login(app);
        // These paths need no project. The buried point answers ok for /p1a with a from parameter
        // and fail for /px without one. getDomain.query answers with something other than a JSON
        // object.
        assertTrue(activities.page(user, "/wxpay/index.html").contains("支付订单"));
        assertEquals("ok", activities.page(user, "/p1a/buriedPoint", "from", "test"));
        assertEquals("fail", activities.page(user, "/px/buriedPoint"));
        assertFalse(activities.page(user, "/getDomain.query").startsWith("{"));
    }
}
