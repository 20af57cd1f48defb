/*
 * Drives the developer project endpoints under BASE through MockMvc and checks each outcome both
 * in the JSON reply and directly through ProjectDao and the code service. create posts a project
 * with config attributes and Java code and returns its id, which the other tests pass to query,
 * update, list, state and URL endpoints. Replies are read for success, message and data rather
 * than HTTP status. Every update sends back the gmtModified read from query, and the server
 * refuses a write whose value is stale.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.core.controller.Activities;
import cn.com.talrevex.creditsclub.core.playways.base.dao.ProjectDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.GitlabCodeService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class ActivityDevManageCtrlTest {

    /**
     * The trailing slash lets paths such as "create" or pid + "/updateOpenBs/open" be appended
     * directly.
     */
    private static final String BASE = "/manager/project/dev/";

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ProjectDao projectDao;
    @Autowired
    private GitlabCodeService gitlabCodeService;

    /** a join playway in the 002 demo style, returning the given text */
    static String code(String result) {
        // Versions differ only in the returned literal, so comparing whole strings, as with v1 and
        // v2, shows which version was stored.
        return "package cn.com.talrevex.creditsclub.demo;\n"
                + "import cn.com.talrevex.creditsclub.sdk.UserRequestContext;\n"
                + "import cn.com.talrevex.creditsclub.sdk.annotation.PlaywayInstance;\n"
                + "import cn.com.talrevex.creditsclub.sdk.playway.JoinUserRequestApi;\n"
                + "import cn.com.talrevex.creditsclub.sdk.playway.join.JoinPlaywayInstance;\n"
                + "@PlaywayInstance(\"join\")\n"
                + "public class JoinDemo extends JoinPlaywayInstance {\n"
                + "    @Override\n"
                + "    public Object doJoin(UserRequestContext context, JoinUserRequestApi api) {\n"
                + "        return \"" + result + "\";\n"
                + "    }\n"
                + "}\n";
    }

    /** skins, a join limit, one SP prize and a random rule giving it */
    static JSONObject attributes(String joinLimit) {
        // joinLimit is written as a quoted string into operateConfig[0].value, where tests read it
        // back to tell which attributes version was saved. The rule's first option gives prize g1
        // with stock 5.
        return JSON.parseObject("{\"skins\":[{\"id\":\"f1\",\"name\":\"首页\",\"type\":1,\"html\":\"<html>join</html>\"}],"
                + "\"operateConfig\":[{\"variable\":\"joinLimit\",\"name\":\"每日次数\",\"tips\":\"每日次数\",\"type\":\"INTEGER\",\"value\":\"" + joinLimit + "\"}],"
                + "\"prizes\":[{\"id\":\"g1\",\"name\":\"道具\",\"type\":1}],"
                + "\"rules\":[{\"id\":\"r1\",\"name\":\"抽奖\",\"type\":1,\"options\":[{\"id\":\"o1\",\"prizeId\":\"g1\",\"name\":\"道具\",\"rate\":\"50\",\"stock\":5},"
                + "{\"id\":\"thanks\",\"name\":\"谢谢\",\"rate\":\"50\"}]}]}");
    }

    /** a preset action whose code names the given prize */
    static JSONArray playwayNaming(String prizeId) {
        // The api.strategyPrize("rsp") call in the preset action is replaced by a literal of the
        // given prize id, so the action code names that prize directly; JSON.toJSONString escapes
        // the code for embedding in the array text.
        String code = Activities.PRESET.replace("api.strategyPrize(\"rsp\")", "\"" + prizeId + "\"");
        return JSON.parseArray("[{\"id\":\"preset\",\"type\":1,\"actions\":[{\"id\":\"join\",\"name\":\"参与\",\"type\":1,\"code\":"
                + JSON.toJSONString(code) + "}]}]");
    }

    static String name(String prefix) {
        // Keeping only the last 12 digits of nanoTime keeps names short while still differing
        // between calls, e.g. "dev" plus 12 digits is 15 characters; Math.max covers a shorter
        // digit string.
        String n = String.valueOf(System.nanoTime());
        return prefix + n.substring(Math.max(0, n.length() - 12));
    }

    private JSONObject postJson(String path, Object body) throws Exception {
        return JSON.parseObject(mvc.perform(post(BASE + path)
                .contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private JSONObject call(String path, String... params) throws Exception {
        var req = get(BASE + path);
        // params are name/value pairs taken two at a time, so they must come in an even count or
        // params[i + 1] runs past the array.
        for (int i = 0; i < params.length; i += 2) {
            req.param(params[i], params[i + 1]);
        }
        return JSON.parseObject(mvc.perform(req).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private String create(String name) throws Exception {
        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("startTime", "2020-01-01 00:00:00");
        body.put("endTime", "2099-12-31 23:59:59");
        body.put("attributes", attributes("3"));
        body.put("javaCode", code("v1"));
        JSONObject res = postJson("create", body);
        // The reply text is the assertion message, so a failed create shows the server's reason;
        // data holds the new project id.
        assertTrue(res.getBooleanValue("success"), res.toJSONString());
        return res.getString("data");
    }

    @Test
    void createStoresATemplateProjectWithItsCode() throws Exception {
        String name = name("dev");
        String pid = create(name);
        ProjectEntity entity = projectDao.find(pid);
        assertEquals(name, entity.getProjectName());
        // A project made through create is a template (tempFlag 1) in state 0, and the code
        // service holds exactly the posted v1 text.
        assertEquals(1, entity.getTempFlag());
        assertEquals(0, entity.getState());
        assertEquals("3", JSON.parseObject(entity.getAttributes()).getJSONArray("operateConfig").getJSONObject(0).getString("value"));
        assertEquals(code("v1"), gitlabCodeService.getCode(pid));
    }

    @Test
    void updateSavesConfigAndCodeButRefusesAStaleVersion() throws Exception {
        String pid = create(name("dev"));
        // This timestamp is the version token the update must echo.
        long loaded = call("query", "projectId", pid).getJSONObject("data").getLongValue("gmtModified");

        JSONObject body = new JSONObject();
        body.put("id", pid);
        body.put("gmtModified", loaded);
        body.put("activityType", 1);
        body.put("attributes", attributes("5"));
        body.put("javaCode", code("v2"));
        JSONObject res = postJson("update", body);
        assertTrue(res.getBooleanValue("success"), res.toJSONString());
        ProjectEntity entity = projectDao.find(pid);
        assertEquals("5", JSON.parseObject(entity.getAttributes()).getJSONArray("operateConfig").getJSONObject(0).getString("value"));
        assertEquals(code("v2"), gitlabCodeService.getCode(pid));
        // A successful update changes gmtModified, so the loaded value in body is now out of date.
        assertNotEquals(loaded, entity.getGmtModified().getTime());

        body.put("attributes", attributes("7"));
        // The body still carries the old timestamp, so this update is refused with the
        // concurrent-change message and the stored limit stays 5 rather than 7.
        res = postJson("update", body);
        assertFalse(res.getBooleanValue("success"));
        assertEquals("项目已被其他人修改，刷新后再提交", res.getString("message"));
        assertEquals("5", JSON.parseObject(projectDao.find(pid).getAttributes()).getJSONArray("operateConfig").getJSONObject(0).getString("value"));
    }

    @Test
    void updateRefusesToRemoveAPrizeThatActionCodeNames() throws Exception {
        String pid = create(name("dev"));
        JSONObject attributes = attributes("3");
        // The prizes become g1, g2, g3 at indexes 0 to 2, and the preset join action's code names
        // g2.
        attributes.getJSONArray("prizes").add(JSON.parseObject("{\"id\":\"g2\",\"name\":\"道具\",\"type\":1}"));
        attributes.getJSONArray("prizes").add(JSON.parseObject("{\"id\":\"g3\",\"name\":\"道具\",\"type\":1}"));
        attributes.put("playways", playwayNaming("g2"));
        assertTrue(update(pid, attributes).getBooleanValue("success"));

        // Removing index 2 drops g3, which no code names, so the update succeeds; removing index 1
        // then drops g2, which the join action names, so the update fails with a message giving
        // playway, action and prize ids.
        attributes.getJSONArray("prizes").remove(2);
        assertTrue(update(pid, attributes).getBooleanValue("success"), "g3 is named by no code");
        attributes.getJSONArray("prizes").remove(1);
        JSONObject res = update(pid, attributes);
        assertFalse(res.getBooleanValue("success"));
        assertTrue(res.getString("message").matches("\\[preset]\\[join].*代码区引用\\[g2]"), res.getString("message"));
    }

    private JSONObject update(String pid, JSONObject attributes) throws Exception {
        JSONObject body = new JSONObject();
        body.put("id", pid);
        // Reading gmtModified fresh for every call keeps successive updates from being stale; the
        // code stays v1 so only attributes change.
        body.put("gmtModified", call("query", "projectId", pid).getJSONObject("data").getLongValue("gmtModified"));
        body.put("activityType", 1);
        body.put("attributes", attributes);
        body.put("javaCode", code("v1"));
        return postJson("update", body);
    }

    @Test
    void listFindsTheProjectByName() throws Exception {
        String name = name("dev");
        String pid = create(name);
        // name makes the project name distinct, so exactly one match is expected; the template
        // filter "1" matches create's tempFlag of 1.
        JSONObject data = call("list", "name", name, "template", "1").getJSONObject("data");
        assertEquals(1, data.getIntValue("totalCount"));
        assertEquals(pid, data.getJSONArray("list").getJSONObject(0).getString("id"));
    }

    @Test
    void queryReturnsTheConfigWithOptionStock() throws Exception {
        String pid = create(name("dev"));
        JSONObject data = call("query", "projectId", pid).getJSONObject("data");
        assertEquals(pid, data.getString("id"));
        assertEquals(projectDao.find(pid).getGmtModified().getTime(), data.getLongValue("gmtModified"));
        JSONObject option = data.getJSONObject("attributes").getJSONArray("rules").getJSONObject(0).getJSONArray("options").getJSONObject(0);
        // The option configured with stock 5 is reported with totalStock 0 for a freshly created
        // project.
        assertEquals(0, option.getIntValue("totalStock"));
        // An unknown project id yields the not-found message rather than data.
        assertEquals("项目不存在", call("query", "projectId", "pnothere").getString("message"));
    }

    @Test
    void updateStateTakesTheProjectOff() throws Exception {
        String pid = create(name("dev"));
        JSONObject body = new JSONObject();
        body.put("projectId", pid);
        body.put("state", 2);
        // The endpoint path is spelled udpatestate as the controller maps it. Moving from 0 to 2
        // is accepted, but moving back from 2 to 0 is refused as an invalid state change.
        assertTrue(postJson("udpatestate", body).getBooleanValue("success"));
        assertEquals(2, projectDao.find(pid).getState());
        body.put("state", 0);
        assertEquals("不合法的状态变更", postJson("udpatestate", body).getString("message"));
    }

    @Test
    void updateOpenBsOpensAndRefusesAnUnknownStatus() throws Exception {
        String pid = create(name("dev"));
        // The project id and the status word travel in the path: "open" sets openBs to 1, while an
        // unknown word such as "half" is refused.
        assertTrue(postJson(pid + "/updateOpenBs/open", null).getBooleanValue("success"));
        assertEquals(1, projectDao.find(pid).getOpenBs());
        assertEquals("非法状态", postJson(pid + "/updateOpenBs/half", null).getString("message"));
    }

    @Test
    void getUrlPointsAtTheIndexPage() throws Exception {
        String pid = create(name("dev"));
        // The address ends in the project id and index.html; an unknown id gets the same not-found
        // message as query.
        assertEquals("http://localhost/projectx/" + pid + "/index.html", call("geturl", "projectId", pid).getString("data"));
        assertEquals("项目不存在", call("geturl", "projectId", "pnothere").getString("message"));
    }

    @Test
    void checkReturnsTheErrorsOfAConfig() throws Exception {
        // check validates one config piece, here a type 5 skin. An empty name and an empty html
        // each give a message prefixed with the skin id, joined by a newline in the order name
        // then HTML.
        JSONObject body = JSON.parseObject("{\"type\":5,\"content\":{\"id\":\"f1\",\"name\":\"\",\"type\":1,\"html\":\"\"}}");
        JSONObject res = postJson("check", body);
        assertFalse(res.getBooleanValue("success"));
        assertEquals("皮肤[f1]：名称不能为空\n皮肤[f1]：HTML代码不能为空", res.getString("message"));
        body.getJSONObject("content").put("name", "首页");
        body.getJSONObject("content").put("html", "<html></html>");
        assertTrue(postJson("check", body).getBooleanValue("success"));
    }
}
