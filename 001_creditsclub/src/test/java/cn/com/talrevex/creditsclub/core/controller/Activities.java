/*
 * Shared test helper that drives the manager and user endpoints through one MockMvc. create()
 * builds a project in two posts: it creates it, reads back its gmtModified, and saves it again
 * with a type. It can then switch the project on and poll ProjectFactory until the project loads.
 * Users get their cookies from AutoLogin. page() and call() then send GET requests with those
 * cookies and return the body as text or as parsed JSON.
 */
package cn.com.talrevex.creditsclub.core.controller;

import cn.com.talrevex.creditsclub.consumer.controller.AutoLogin;
import cn.com.talrevex.creditsclub.core.project.ProjectRuntimeException;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import javax.servlet.http.Cookie;

import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * Sets activities up through /manager/project/dev (create, update, turn on) and calls their pages
 * and actions as a user logged in through /mobile/autologin.
 */
public final class Activities {

    /** a join playway "game": doJoin, and custom actions drawing the strategy named by "rule" */
    public static final String CODE = String.join("\n",
            "package cn.com.talrevex.creditsclub.demo;",
            "import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;",
            "import cn.com.talrevex.creditsclub.sdk.UserRequestContext;",
            "import cn.com.talrevex.creditsclub.sdk.annotation.CustomRequestAction;",
            "import cn.com.talrevex.creditsclub.sdk.annotation.EnableRiskControl;",
            "import cn.com.talrevex.creditsclub.sdk.annotation.PlaywayInstance;",
            "import cn.com.talrevex.creditsclub.sdk.annotation.Token;",
            "import cn.com.talrevex.creditsclub.sdk.annotation.UserConcurrentLock;",
            "import cn.com.talrevex.creditsclub.sdk.playway.JoinUserRequestApi;",
            "import cn.com.talrevex.creditsclub.sdk.playway.join.JoinPlaywayInstance;",
            "import cn.com.talrevex.creditsclub.sdk.riskmddata.MarkTypeEnum;",
            "import cn.com.talrevex.creditsclub.sdk.riskmddata.SendPrizeDecisionEnum;",
            "import org.springframework.transaction.annotation.Transactional;",
            "@PlaywayInstance(\"game\")",
            "public class GameDemo extends JoinPlaywayInstance {",
            "    public Object doJoin(UserRequestContext context, JoinUserRequestApi api) {",
            "        return api.doJoin(\"joined\");",
            "    }",
            "    @CustomRequestAction(id = \"draw\", name = \"抽奖\", allowMergeRequest = true)",
            "    public Object draw(UserRequestContext context, JoinUserRequestApi api) {",
            "        return api.strategyPrize(context.getHttpRequest().getParameter(\"rule\"));",
            "    }",
            "    @CustomRequestAction(id = \"slowDraw\", name = \"慢抽奖\")",
            "    @UserConcurrentLock(expireSeconds = 5)",
            "    public Object slowDraw(UserRequestContext context, JoinUserRequestApi api) throws Exception {",
            "        Thread.sleep(1000);",
            "        return api.strategyPrize(context.getHttpRequest().getParameter(\"rule\"));",
            "    }",
            "    @CustomRequestAction(id = \"tokenDraw\", name = \"token抽奖\")",
            "    @Token",
            "    public Object tokenDraw(UserRequestContext context, JoinUserRequestApi api) {",
            "        return api.strategyPrize(context.getHttpRequest().getParameter(\"rule\"));",
            "    }",
            "    @CustomRequestAction(id = \"riskDraw\", name = \"风控抽奖\")",
            "    @EnableRiskControl(value = MarkTypeEnum.DEFAULT, isSPtoRisk = SendPrizeDecisionEnum.SENDPRIZEGORISK)",
            "    public Object riskDraw(UserRequestContext context, JoinUserRequestApi api) {",
            "        return api.strategyPrize(context.getHttpRequest().getParameter(\"rule\"));",
            "    }",
            "    @CustomRequestAction(id = \"drawThenFail\", name = \"抽奖后失败\")",
            "    @Transactional",
            "    public Object drawThenFail(UserRequestContext context, JoinUserRequestApi api) {",
            "        api.strategyPrize(context.getHttpRequest().getParameter(\"rule\"));",
            "        throw new BizRuntimeException(\"失败回滚\");",
            "    }",
            "}");

    /** preset action code in the shape of the 002 JoinAction demo, drawing strategy "rsp" */
    public static final String PRESET = String.join("\n",
            "package cn.com.talrevex.creditsclub.demo;",
            "import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;",
            "import cn.com.talrevex.creditsclub.sdk.UserRequestContext;",
            "import cn.com.talrevex.creditsclub.sdk.playway.JoinUserRequestApi;",
            "import cn.com.talrevex.creditsclub.sdk.template.TemplatePresetAction;",
            "public class JoinAction implements TemplatePresetAction<JoinUserRequestApi> {",
            "    public boolean accessableCheck(JoinUserRequestApi api, UserRequestContext context) {",
            "        if (api.queryMyTodayCount() >= api.getIntVariable(\"joinLimit\")) {",
            "            throw new BizRuntimeException(\"今日参与次数已用完\");",
            "        }",
            "        return true;",
            "    }",
            "    public boolean ticketCheck(JoinUserRequestApi api, UserRequestContext context) {",
            "        return api.useCreditsTicket(context.getHttpRequest().getParameter(\"ticketNum\"));",
            "    }",
            "    public Object process(JoinUserRequestApi api, UserRequestContext context) {",
            "        return api.strategyPrize(\"rsp\");",
            "    }",
            "}");

    /**
     * One hour in milliseconds (3,600,000). Tests pass multiples of it as start and end offsets
     * from now.
     */
    public static final long HOUR = 3600_000L;

    private final MockMvc mvc;
    /**
     * Used only to poll until a newly switched-on project can be loaded.
     */
    private final ProjectFactory projectFactory;

    public Activities(MockMvc mvc, ProjectFactory projectFactory) {
        this.mvc = mvc;
        this.projectFactory = projectFactory;
    }

    /** skins, rule text, a join limit, one SP prize and a random rule "rsp" always giving it */
    public static JSONObject attributes() {
        // Every call parses the literal again, so each caller gets its own object and may add keys
        // such as backendAction or playways without affecting other tests.
        return JSON.parseObject("{\"skins\":[{\"id\":\"sk1\",\"name\":\"首页\",\"type\":1,\"html\":\"<html>index page</html>\"},"
                + "{\"id\":\"sk2\",\"name\":\"详情\",\"type\":2,\"html\":\"<html>detail page</html>\"}],"
                + "\"operateConfig\":[{\"variable\":\"xRule\",\"name\":\"规则\",\"tips\":\"规则\",\"type\":\"STRING\",\"value\":\"活动规则\"},"
                + "{\"variable\":\"joinLimit\",\"name\":\"次数\",\"tips\":\"次数\",\"type\":\"INTEGER\",\"value\":\"5\"},"
                + "{\"variable\":\"join\",\"name\":\"扣积分\",\"tips\":\"扣积分\",\"type\":\"INTEGER\",\"value\":\"10\"}],"
                + "\"prizes\":[{\"id\":\"gsp\",\"name\":\"道具\",\"type\":1}],"
                + "\"rules\":[{\"id\":\"rsp\",\"name\":\"道具\",\"type\":1,\"options\":[{\"id\":\"osp\",\"prizeId\":\"gsp\",\"name\":\"道具\",\"rate\":\"100\"}]}]}");
    }

    /** an activity running now (from an hour ago for a day), turned on and loaded */
    public String create(JSONObject attributes, String code) throws Exception {
        // The window opens one hour before now and closes 24 hours after, so the activity is
        // running as soon as it is turned on.
        String pid = create(attributes, code, -HOUR, 24 * HOUR);
        // State 1 switches the activity on. An unsuccessful answer stops the test at once, rather
        // than later with a confusing lookup failure.
        JSONObject on = setState(pid, 1);
        if (!on.getBooleanValue("success")) {
            throw new IllegalStateException(on.toJSONString());
        }
        // the 3 s poll may be loading it at this moment; then the first lookup is refused
        for (int i = 0; ; i++) {
            try {
                projectFactory.getProject(pid);
                return pid;
            } catch (ProjectRuntimeException e) {
                if (i > 50) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** created and saved once more (as the manager does, giving it an activity type); not turned on */
    public String create(JSONObject attributes, String code, long startOffset, long endOffset) throws Exception {
        // Read once, so startOffset and endOffset are both measured from the same instant.
        long now = System.currentTimeMillis();
        String n = String.valueOf(System.nanoTime());
        JSONObject body = new JSONObject();
        // Name is "rt" plus at most the last 12 digits of nanoTime, which keeps names distinct
        // between calls. Math.max guards a digit string shorter than 12.
        body.put("name", "rt" + n.substring(Math.max(0, n.length() - 12)));
        body.put("startTime", now + startOffset);
        body.put("endTime", now + endOffset);
        body.put("attributes", attributes);
        body.put("javaCode", code);
        JSONObject res = postJson("/manager/project/dev/create", body);
        // The create answer's data is the new project id. This answer itself is not checked for
        // success; the later update check catches a failed create.
        String pid = res.getString("data");
        // The update must carry the gmtModified that the query reports after creation, so create,
        // query and update have to run in this order.
        JSONObject query = JSON.parseObject(mvc.perform(get("/manager/project/dev/query").param("projectId", pid))
                .andReturn().getResponse().getContentAsString()).getJSONObject("data");
        body.put("id", pid);
        body.put("gmtModified", query.getLongValue("gmtModified"));
        // Both type and activityType are set to 1 on the second save only.
        body.put("type", 1);
        body.put("activityType", 1);
        res = postJson("/manager/project/dev/update", body);
        // A refused update throws with the whole JSON answer, so the cause shows in the test
        // failure.
        if (!res.getBooleanValue("success")) {
            throw new IllegalStateException(res.toJSONString());
        }
        return pid;
    }

    public JSONObject setState(String pid, int state) throws Exception {
        JSONObject body = new JSONObject();
        body.put("projectId", pid);
        body.put("state", state);
        // Posts to the manager's state endpoint under its path as spelled. The tests use 1 to turn
        // a project on and 2 to close one.
        return postJson("/manager/project/dev/udpatestate", body);
    }

    public Cookie[] login(AppBaseConfigEntity app) throws Exception {
        // Each call logs in a new user id built from nanoTime, so users never share records.
        return login(app, "rt_" + System.nanoTime());
    }

    public Cookie[] login(AppBaseConfigEntity app, String uid) throws Exception {
        return AutoLogin.login(mvc, app, uid);
    }

    /** the body of GET path, as text */
    public String page(Cookie[] user, String path, String... params) throws Exception {
        // Extra arguments are read as name and value pairs. An odd count makes params[i + 1] run
        // past the array and throw.
        MockHttpServletRequestBuilder req = get(path).cookie(user);
        for (int i = 0; i < params.length; i += 2) {
            req.param(params[i], params[i + 1]);
        }
        return mvc.perform(req).andReturn().getResponse().getContentAsString();
    }

    public JSONObject call(Cookie[] user, String path, String... params) throws Exception {
        // Same GET as page(), with the body parsed by fastjson. The path must answer with a JSON
        // object.
        return JSON.parseObject(page(user, path, params));
    }

    private JSONObject postJson(String path, Object body) throws Exception {
        // The body is serialised with fastjson and sent as application/json. The answer is parsed
        // back into a JSONObject.
        return JSON.parseObject(mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)))
                .andReturn().getResponse().getContentAsString());
    }
}
