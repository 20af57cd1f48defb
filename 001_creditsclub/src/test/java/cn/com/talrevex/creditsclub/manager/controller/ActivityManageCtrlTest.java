/*
 * Drives the activity-management endpoints under /manager/project/ through MockMvc in a full
 * Spring Boot context. It checks results both in the JSON replies and directly through the DAOs
 * and services. Project tests first clone the seeded template with create. They then change its
 * config with update, which reads the current config through query and posts it back with new
 * prizes and rules, and move it between states with setState. Stock assertions read the
 * prize-stock and SKU pre-stock tables directly, so they see what update and termination wrote
 * there.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.core.playways.base.dao.PrizeStockDao;
import cn.com.talrevex.creditsclub.core.playways.base.dao.ProjectDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.PrizeStockEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.GitlabCodeService;
import cn.com.talrevex.creditsclub.goods.dao.SkuPreStockDao;
import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;
import cn.com.talrevex.creditsclub.goods.entity.SkuPreStockEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemService;
import cn.com.talrevex.creditsclub.manager.param.goods.GoodsAddParam;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * Boots the whole application on a random port, yet every request here still goes through the
 * injected MockMvc rather than over HTTP.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class ActivityManageCtrlTest {

    /**
     * Every helper prefixes its path with this, so create posts to /manager/project/create.
     */
    private static final String BASE = "/manager/project/";
    /** the seeded template project */
    private static final String TEMPLATE = "p00000001";

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ProjectDao projectDao;
    @Autowired
    private PrizeStockDao prizeStockDao;
    @Autowired
    private SkuPreStockDao skuPreStockDao;
    @Autowired
    private GitlabCodeService gitlabCodeService;
    @Autowired
    private ItemService itemService;

    /**
     * Serialises body with fastjson, posts it as JSON and parses the UTF-8 reply into a
     * JSONObject. The HTTP status is never checked, so a failure shows up only as success false
     * and a message in the body.
     */
    private JSONObject postJson(String path, Object body) throws Exception {
        return JSON.parseObject(mvc.perform(post(BASE + path).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Takes params as name, value pairs in order: call("list", "name", n, "template", "0") adds
     * name=n and template=0. An odd count fails with ArrayIndexOutOfBoundsException when the last
     * name has no value.
     */
    private JSONObject call(String path, String... params) throws Exception {
        var req = get(BASE + path);
        for (int i = 0; i < params.length; i += 2) {
            req.param(params[i], params[i + 1]);
        }
        return JSON.parseObject(mvc.perform(req).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Clones templateId into a new project with a fixed time window and an operation config
     * holding one INTEGER variable joinLimit with value 3. It returns the data field of the reply
     * as the new project id.
     */
    private String create(String name, String templateId) throws Exception {
        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("projectId", templateId);
        body.put("startTime", "2020-01-01 00:00:00");
        body.put("endTime", "2099-12-31 23:59:59");
        body.put("attributes", JSON.parseObject("{\"operateConfig\":[{\"variable\":\"joinLimit\",\"name\":\"每日次数\",\"tips\":\"每日次数\",\"type\":\"INTEGER\",\"value\":\"3\"}]}"));
        return postJson("create", body).getString("data");
    }

    /** saves the given prizes and rules over the project's current config */
    private JSONObject update(String pid, String prizes, String rules) throws Exception {
        return update(pid, prizes, rules, null);
    }

    /** the same, with the given playways when not null */
    private JSONObject update(String pid, String prizes, String rules, JSONArray playways) throws Exception {
        // Starts from what query returns, so skins and other saved attributes are posted back
        // unchanged; only prizes, rules and, when given, playways are replaced.
        JSONObject data = call("query", "projectId", pid).getJSONObject("data");
        JSONObject attributes = data.getJSONObject("attributes");
        if (playways != null) {
            attributes.put("playways", playways);
        }
        attributes.put("prizes", JSON.parseArray(prizes));
        attributes.put("rules", JSON.parseArray(rules));
        JSONObject body = new JSONObject();
        body.put("id", pid);
        // Sends back the gmtModified value just read from query and keeps the stored name, while
        // the times and activityType are set to the same fixed values on every call.
        body.put("gmtModified", data.getLongValue("gmtModified"));
        body.put("name", data.getString("name"));
        body.put("startTime", "2020-01-01 00:00:00");
        body.put("endTime", "2099-12-31 23:59:59");
        body.put("activityType", 1);
        body.put("attributes", attributes);
        return postJson("update", body);
    }

    /**
     * Builds one rule r1 of type 1 with two options. Option o1 points at prizeId with rate 10 and
     * the given stock; option thanks has rate 90 and no stock, so the rates add up to 100. For
     * example, rule("g1", 5) gives option o1 a stock of 5 for prize g1.
     */
    private static String rule(String prizeId, long stock) {
        return "[{\"id\":\"r1\",\"name\":\"抽奖\",\"type\":1,\"options\":[{\"id\":\"o1\",\"prizeId\":\"" + prizeId + "\",\"name\":\"奖品\",\"rate\":\"10\",\"stock\":" + stock + "},"
                + "{\"id\":\"thanks\",\"name\":\"谢谢\",\"rate\":\"90\"}]}]";
    }

    /**
     * A single prize g1 of type 1, which needs no image or goods reference, unlike the type 2
     * prize whose check errors are listed in badConfigs.
     */
    private static final String SP_PRIZE = "[{\"id\":\"g1\",\"name\":\"道具\",\"type\":1}]";

    /**
     * Posts projectId and state to the state endpoint. As these tests use it, 1 turns the project
     * on and 3 ends it; after 3, further state changes are refused.
     */
    private JSONObject setState(String pid, int state) throws Exception {
        JSONObject body = new JSONObject();
        body.put("projectId", pid);
        body.put("state", state);
        return postJson("udpatestate", body);
    }

    /**
     * Creates an object-type item through ItemService instead of the goods endpoint, with stock
     * limited to totalStock. It then sets status 1 and saves, the value GoodsManagerCtrlTest's
     * saleOrStock checks for an item on sale, and returns the item id.
     */
    private Long onSaleItem(String title, long stock) {
        GoodsAddParam param = new GoodsAddParam();
        param.setTitle(title);
        param.setImage("i.png");
        param.setSmallImage("s.png");
        param.setType("object");
        param.setStockLimit(1);
        param.setTotalStock(stock);
        Long itemId = itemService.createItem(param);
        ItemEntity item = itemService.selectByPrimaryKey(itemId);
        item.setStatus(1);
        itemService.updateByPrimaryKey(item);
        return itemId;
    }

    /**
     * Reads the total stock recorded for prizeId, which may be an option id such as o1 or a prize
     * id such as g1, in project pid. It throws NullPointerException when no row exists.
     */
    private long total(String pid, String prizeId) {
        return prizeStockDao.find(pid, prizeId).getTotalStock();
    }

    /**
     * Asserts that the project holds exactly one SKU pre-stock row, as it does with a single goods
     * prize, and returns that row's quantity.
     */
    private long preStock(String pid) {
        List<SkuPreStockEntity> list = skuPreStockDao.listByProjectId(pid);
        assertEquals(1, list.size());
        return list.get(0).getQuantity();
    }

    /**
     * Besides checking the copied name, skins and code, it tries a second create using the new
     * copy as the source, which must be refused because only template projects can be cloned;
     * tempFlag 0 marks the copy.
     */
    @Test
    void createCopiesTheTemplatesSkinsAndCode() throws Exception {
        String name = ActivityDevManageCtrlTest.name("act");
        String pid = create(name, TEMPLATE);
        ProjectEntity entity = projectDao.find(pid);
        ProjectEntity template = projectDao.find(TEMPLATE);
        assertEquals(name, entity.getProjectName());
        assertEquals(0, entity.getTempFlag());
        assertEquals(JSON.parseObject(template.getAttributes()).getJSONArray("skins"),
                JSON.parseObject(entity.getAttributes()).getJSONArray("skins"));
        assertEquals(gitlabCodeService.getCode(TEMPLATE), gitlabCodeService.getCode(pid));

        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("projectId", pid);
        assertEquals("非模板项目", postJson("create", body).getString("message"));
    }

    @Test
    void prizeAndGoodsStockFollowThePrizesAndAreReleasedOnTerminate() throws Exception {
        String pid = create(ActivityDevManageCtrlTest.name("act"), TEMPLATE);
        Long itemId = onSaleItem(ActivityDevManageCtrlTest.name("goods"), 10);
        String prize = "[{\"id\":\"g1\",\"name\":\"实物\",\"type\":2,\"icon\":\"i.png\",\"refType\":\"object\",\"refId\":\"" + itemId + "\"}]";

        // Prize g1 is a type 2 prize tied to the item. Saving rule stock 5 sets the option o1
        // total, the prize g1 total and the item's pre-stock all to 5; saving 3 then lowers all
        // three to 3.
        assertTrue(update(pid, prize, rule("g1", 5)).getBooleanValue("success"));
        assertEquals(5, total(pid, "o1"));
        assertEquals(5, total(pid, "g1"));
        assertEquals(5, preStock(pid));

        assertTrue(update(pid, prize, rule("g1", 3)).getBooleanValue("success"));
        assertEquals(3, total(pid, "o1"));
        assertEquals(3, total(pid, "g1"));
        assertEquals(3, preStock(pid));

        // two already drawn: the option's total may not drop below them
        prizeStockDao.useStockNoLimit(pid, "o1", 2L);
        // With 2 of o1 already used, a total of 1 would fall below the used count, so the update
        // is refused and o1 keeps 3, while the prize g1 total reads 1 afterwards.
        JSONObject res = update(pid, prize, rule("g1", 1));
        assertEquals("奖项[o1]：更新库存失败", res.getString("message"));
        assertEquals(3, total(pid, "o1"));
        assertEquals(1, total(pid, "g1"));

        // Setting state 3 releases the goods pre-stock: preStock still finds exactly one row, but
        // its quantity is now 0.
        assertTrue(setState(pid, 3).getBooleanValue("success"));
        assertEquals(0, preStock(pid));
    }

    @Test
    void updateRefusesToRemoveAPrizeThatActionCodeNames() throws Exception {
        String pid = create(ActivityDevManageCtrlTest.name("act"), TEMPLATE);
        String prizes = "[{\"id\":\"g1\",\"name\":\"道具\",\"type\":1},{\"id\":\"g2\",\"name\":\"道具\",\"type\":1}]";
        // The first save has prizes g1 and g2 plus playways from
        // ActivityDevManageCtrlTest.playwayNaming("g2"). The second save drops g2 from the prizes
        // and must fail with a message ending in the g2 reference.
        assertTrue(update(pid, prizes, rule("g1", 4), ActivityDevManageCtrlTest.playwayNaming("g2")).getBooleanValue("success"));

        JSONObject res = update(pid, SP_PRIZE, rule("g1", 4));
        assertFalse(res.getBooleanValue("success"));
        assertTrue(res.getString("message").endsWith("代码区引用[g2]"), res.getString("message"));
    }

    @Test
    void listShowsNonTemplateProjects() throws Exception {
        String name = ActivityDevManageCtrlTest.name("act");
        String pid = create(name, TEMPLATE);
        // The filter template=0 finds the new copy, with enableRankingConfig false, while
        // template=1 with the same name finds nothing.
        JSONObject data = call("list", "name", name, "template", "0").getJSONObject("data");
        assertEquals(1, data.getIntValue("totalCount"));
        JSONObject vo = data.getJSONArray("list").getJSONObject(0);
        assertEquals(pid, vo.getString("id"));
        assertFalse(vo.getBooleanValue("enableRankingConfig"));
        assertEquals(0, call("list", "name", name, "template", "1").getJSONObject("data").getIntValue("totalCount"));
    }

    @Test
    void queryShowsTheStockOfEachOption() throws Exception {
        String pid = create(ActivityDevManageCtrlTest.name("act"), TEMPLATE);
        assertTrue(update(pid, SP_PRIZE, rule("g1", 4)).getBooleanValue("success"));
        // Uses 1 of o1's 4 directly in the DAO. Query then shows totalStock 4 and usedStock 1 on
        // option 0, while option 1, thanks, which has no stock, shows totalStock 0.
        prizeStockDao.useStockNoLimit(pid, "o1", 1L);
        JSONArray options = call("query", "projectId", pid).getJSONObject("data").getJSONObject("attributes")
                .getJSONArray("rules").getJSONObject(0).getJSONArray("options");
        assertEquals(4, options.getJSONObject(0).getIntValue("totalStock"));
        assertEquals(1, options.getJSONObject(0).getIntValue("usedStock"));
        assertEquals(0, options.getJSONObject(1).getIntValue("totalStock"));
    }

    @Test
    void turningOnRechecksTheConfigAndTerminatedIsFinal() throws Exception {
        String pid = create(ActivityDevManageCtrlTest.name("act"), TEMPLATE);
        // A fresh copy has no prizes, so turning it on re-runs the config check, fails with the
        // empty-prizes message and leaves state at 0.
        JSONObject res = setState(pid, 1);
        assertFalse(res.getBooleanValue("success"));
        assertTrue(res.getString("message").contains("奖品不能为空"), res.getString("message"));
        assertEquals(0, projectDao.find(pid).getState());

        assertTrue(update(pid, SP_PRIZE, rule("g1", 4)).getBooleanValue("success"));
        assertTrue(setState(pid, 1).getBooleanValue("success"));
        assertEquals(1, projectDao.find(pid).getState());
        assertTrue(setState(pid, 3).getBooleanValue("success"));
        // Once the project is at state 3, a change to 2 is refused with the terminated message.
        assertEquals("项目已终止，无法变更状态", setState(pid, 2).getString("message"));
    }

    @Test
    void updateOpenBsClosesAndRefusesATerminatedProject() throws Exception {
        String pid = create(ActivityDevManageCtrlTest.name("act"), TEMPLATE);
        // The flag is chosen by the path, so no body is needed. After close, openBs reads 0; once
        // the project is at state 3, opening is refused with the same terminated message setState
        // gives.
        assertTrue(postJson(pid + "/updateOpenBs/open", null).getBooleanValue("success"));
        assertTrue(postJson(pid + "/updateOpenBs/close", null).getBooleanValue("success"));
        assertEquals(0, projectDao.find(pid).getOpenBs());
        setState(pid, 3);
        assertEquals("项目已终止，无法变更状态", postJson(pid + "/updateOpenBs/open", null).getString("message"));
    }

    @Test
    void getUrlPointsAtTheIndexPage() throws Exception {
        // The expected URL is the template project's index page under the test server's base
        // address.
        assertEquals("http://localhost/projectx/" + TEMPLATE + "/index.html",
                call("geturl", "projectId", TEMPLATE).getString("data"));
    }

    /**
     * Each case is a config type number, one JSON config of that type with faults, and the exact
     * message expected. Several faults give one line each, joined with newlines in the order
     * shown; a variable name starting with a digit plus a non-integer value gives two lines. Type
     * 3 options add up to 60+50=110, over 100; type 6 has rate 120 and no prizeId. Types 7 and 9
     * carry Java source that does not compile.
     */
    static Stream<Arguments> badConfigs() {
        return Stream.of(
                Arguments.of(1, "{\"variable\":\"1x\",\"name\":\"次数\",\"type\":\"INTEGER\",\"tips\":\"t\",\"value\":\"abc\"}",
                        "运营配置[1x]：变量名格式有误\n运营配置[1x]：变量值类型校验不通过"),
                Arguments.of(2, "{\"id\":\"g1\",\"name\":\"商品\",\"type\":2}",
                        "奖品[g1]：图片不能为空\n奖品[g1]：兑吧商品类型不能为空\n奖品[g1]：兑吧商品ID不能为空"),
                Arguments.of(3, "{\"id\":\"r1\",\"name\":\"抽奖\",\"type\":1,\"options\":[{\"id\":\"thanks\",\"name\":\"谢谢\",\"rate\":\"60\"},{\"id\":\"thanks\",\"name\":\"谢谢\",\"rate\":\"50\"}]}",
                        "规则[r1]：所有奖项概率之和不能超过100"),
                Arguments.of(5, "{\"id\":\"f1\",\"name\":\"首页\",\"type\":1,\"html\":\"\"}",
                        "皮肤[f1]：HTML代码不能为空"),
                Arguments.of(6, "{\"id\":\"o1\",\"name\":\"奖项\",\"rate\":\"120\"}",
                        "奖项[o1]：关联奖品ID不能为空\n奖项[o1]：中奖概率数值不合法"),
                Arguments.of(7, "{\"code\":\"public class Broken {\"}", "编译失败"),
                Arguments.of(9, "{\"javaCode\":\"public class Broken {\"}", "初始化接口[null]异常:编译失败"));
    }

    @ParameterizedTest
    @MethodSource("badConfigs")
    void checkReportsTheErrorsOfEachKindOfConfig(int type, String content, String errors) throws Exception {
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("content", JSON.parseObject(content));
        // Posts only type and content, with no project id; success must be false and the whole
        // message must match exactly, line breaks included.
        JSONObject res = postJson("check", body);
        assertFalse(res.getBooleanValue("success"));
        assertEquals(errors, res.getString("message"));
    }

    @Test
    void generateIdGivesAnIdOfTheConfigsKind() throws Exception {
        String id = call("generateID", "type", "3").getString("data");
        // For rule type 3 the id is r followed by eight lowercase hex digits, matching the r
        // prefix of rule ids such as r1; the unknown type 99 gets the invalid-type message.
        assertTrue(id.matches("r[0-9a-f]{8}"), id);
        assertEquals("无效的配置类型", call("generateID", "type", "99").getString("message"));
    }

    @Test
    void itemListFindsGoodsOnSaleForActivities() throws Exception {
        String title = ActivityDevManageCtrlTest.name("goods");
        Long itemId = onSaleItem(title, 10);
        // The title is used as a filter, so exactly one item must come back, and its id must be
        // the one onSaleItem created.
        JSONArray list = call("itemList", "title", title).getJSONArray("data");
        assertEquals(1, list.size());
        assertEquals(itemId, list.getJSONObject(0).getLong("id"));
    }
}
