/*
 * Checks the platform services as activity code reaches them, one action per service. The activity
 * is created once and its id is kept in a static field shared by all tests. Each test logs in a
 * new user with a unique partner id, calls an action with the user's cookies, and checks the
 * returned data. Where the service keeps records, it also checks the test's NotifyCenter and
 * AccountCenter beans or the database.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.talrevex;

import cn.com.talrevex.credits.sdk.SignTool;
import cn.com.talrevex.creditsclub.consumer.controller.AutoLogin;
import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.core.controller.Activities;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;
import cn.com.talrevex.creditsclub.credits.dao.UserCreditsLogDao;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;
import cn.com.talrevex.creditsclub.credits.entity.UserCreditsLogEntity;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;
import cn.com.talrevex.creditsclub.risk.dao.RiskBlockListDao;
import cn.com.talrevex.creditsclub.risk.entity.RiskBlockListEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import stubs.sdkservices.AccountCenter;
import stubs.sdkservices.NotifyCenter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * The platform services as activity code reaches them: one activity whose Java code has an action
 * per service, run through /{pid}/join/{action}.do by a logged-in user.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class SdkServicesActivityTest {

    /**
     * Java source compiled as the activity's code. Each method marked as a custom request action
     * is reached at /{pid}/join/{action id}.do. The helper p reads plain request parameters, and
     * doJoin returns null.
     */
    static final String CODE = """
            package cn.com.talrevex.creditsclub.demo;

            import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
            import cn.com.talrevex.creditsclub.sdk.account.AccPageSearchParam;
            import cn.com.talrevex.creditsclub.sdk.annotation.CustomRequestAction;
            import cn.com.talrevex.creditsclub.sdk.annotation.EnableRiskControl;
            import cn.com.talrevex.creditsclub.sdk.annotation.PlaywayInstance;
            import cn.com.talrevex.creditsclub.sdk.data.ConsumerCreditsLogParamData;
            import cn.com.talrevex.creditsclub.sdk.playway.JoinUserRequestApi;
            import cn.com.talrevex.creditsclub.sdk.playway.join.JoinPlaywayInstance;
            import cn.com.talrevex.creditsclub.sdk.redacc.AccountCashDrawsOuterRequest;
            import cn.com.talrevex.creditsclub.sdk.redacc.RedAccCustomRecordQueryParam;
            import cn.com.talrevex.creditsclub.sdk.riskmddata.MarkTypeEnum;
            import cn.com.talrevex.creditsclub.sdk.riskmddata.SendPrizeDecisionEnum;
            import cn.com.talrevex.creditsclub.sdk.utils.AdministrativeDivisionApi;
            import cn.com.talrevex.creditsclub.sdk.utils.RedAccCustomApi;
            import cn.com.talrevex.creditsclub.sdk.utils.RiskMDApi;
            import cn.com.talrevex.creditsclub.sdk.utils.TalrevexApi;

            import java.util.ArrayList;
            import java.util.Arrays;
            import java.util.HashMap;
            import java.util.List;
            import java.util.Map;

            @PlaywayInstance("join")
            public class ServicesDemo extends JoinPlaywayInstance {

                @Override
                public Object doJoin(UserRequestContext context, JoinUserRequestApi api) {
                    return null;
                }

                private static String p(UserRequestContext context, String name) {
                    return context.getHttpRequest().getParameter(name);
                }

                @CustomRequestAction(id = "nicknames", name = "nicknames")
                public Object nicknames(UserRequestContext context, JoinUserRequestApi api) {
                    List<Long> ids = new ArrayList<>();
                    for (String id : p(context, "ids").split(",")) {
                        ids.add(Long.valueOf(id));
                    }
                    return api.getTalrevexApi().getConsumerApi().listConsumerExtraByConsumerIds(ids);
                }

                @CustomRequestAction(id = "divisions", name = "divisions")
                public Object divisions(UserRequestContext context, JoinUserRequestApi api) {
                    AdministrativeDivisionApi divisions = api.getTalrevexApi().getAdministrativeDivisionService();
                    Map<String, Object> map = new HashMap<>();
                    map.put("children", divisions.findAdministrativeDivisionByParentAdCode(p(context, "code")).size());
                    map.put("adcode", divisions.findAdcode(Arrays.asList(p(context, "names").split(","))));
                    return map;
                }

                @CustomRequestAction(id = "score", name = "score")
                public Object score(UserRequestContext context, JoinUserRequestApi api) {
                    api.getRankingApi().updateRankingScore(p(context, "type"), Integer.parseInt(p(context, "score")), false);
                    return api.getRankingApi().getMyRank(p(context, "type"));
                }

                @CustomRequestAction(id = "credits", name = "credits")
                public Object credits(UserRequestContext context, JoinUserRequestApi api) {
                    return api.getTalrevexApi().getConsumerCreditApi().getCredits(new ConsumerCreditsLogParamData());
                }

                @CustomRequestAction(id = "risk", name = "risk")
                public Object risk(UserRequestContext context, JoinUserRequestApi api) {
                    RiskMDApi risk = api.getTalrevexApi().getRiskMDApi();
                    Long userId = Long.valueOf(context.getUserId());
                    Map<String, Object> map = new HashMap<>();
                    map.put("decision", risk.riskMDexecute(userId, "join", "demo", "android").getDecision().name());
                    map.put("black", risk.getBlackListServiceApi().findByUserId(userId));
                    return map;
                }

                @EnableRiskControl(value = MarkTypeEnum.DEFAULT, isSPtoRisk = SendPrizeDecisionEnum.SENDPRIZEGORISK, filterBlack = true)
                @CustomRequestAction(id = "guarded", name = "guarded")
                public Object guarded(UserRequestContext context, JoinUserRequestApi api) {
                    return "passed";
                }

                @CustomRequestAction(id = "sign", name = "sign")
                public Object sign(UserRequestContext context, JoinUserRequestApi api) {
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", context.getPartnerUserId());
                    params.put("credits", p(context, "credits"));
                    return api.getTalrevexApi().getSignApi().doSign(Long.valueOf(p(context, "appId")), params);
                }

                @CustomRequestAction(id = "dcustom", name = "dcustom")
                public Object dcustom(UserRequestContext context, JoinUserRequestApi api) {
                    return api.getTalrevexApi().getDcustomApi().getNickName() + "|" + api.getTalrevexApi().getDcustomApi().getAvatar();
                }

                @CustomRequestAction(id = "sms", name = "sms")
                public Object sms(UserRequestContext context, JoinUserRequestApi api) {
                    return api.getNotifyApi().sendSms(p(context, "mobile"), p(context, "message")) != null;
                }

                @CustomRequestAction(id = "checks", name = "checks")
                public Object checks(UserRequestContext context, JoinUserRequestApi api) {
                    TalrevexApi talrevex = api.getTalrevexApi();
                    Map<String, Object> map = new HashMap<>();
                    map.put("captcha", talrevex.getValidateApi().isCaptchaPass(p(context, "cid"), null) != null);
                    map.put("smsCode", talrevex.getSMSValidateApi().checkValidateCode(p(context, "mobile"), "123456", context.getPartnerUserId()));
                    return map;
                }

                @CustomRequestAction(id = "accounts", name = "accounts")
                public Object accounts(UserRequestContext context, JoinUserRequestApi api) {
                    TalrevexApi talrevex = api.getTalrevexApi();
                    RedAccCustomApi redAcc = talrevex.getRedAccCustomApi();
                    redAcc.redAccCustomCashDraws(new AccountCashDrawsOuterRequest());
                    talrevex.getAccountApi().tranferToDeveloperAccount(Long.valueOf(p(context, "detailId")));
                    Map<String, Object> map = new HashMap<>();
                    map.put("cashDraws", redAcc.countRedAccCustomCashDraw(new RedAccCustomRecordQueryParam()));
                    map.put("log", talrevex.getConsumerAccountApi().accLogPageSearch(new AccPageSearchParam()).size());
                    return map;
                }
            }
            """;

    private static String projectId;

    @Autowired
    private MockMvc mvc;
    @Autowired
    private BaseConfigService baseConfigService;
    @Autowired
    private ConsumerService consumerService;
    @Autowired
    private UserCreditsLogDao userCreditsLogDao;
    @Autowired
    private RiskBlockListDao riskBlockListDao;
    @Autowired
    private ProjectFactory projectFactory;
    @Autowired
    private NotifyCenter notifyCenter;
    @Autowired
    private AccountCenter accountCenter;

    @BeforeEach
    void activity() throws Exception {
        if (projectId != null) {
            return;
        }
        // One skin, one prize g1 and a rule r1 split 50/50 between g1 and "thanks". The tests here
        // call only the custom actions.
        projectId = new Activities(mvc, projectFactory).create(JSON.parseObject("{\"skins\":[{\"id\":\"f1\",\"name\":\"首页\",\"type\":1,\"html\":\"<html></html>\"}],"
                + "\"prizes\":[{\"id\":\"g1\",\"name\":\"道具\",\"type\":1}],"
                + "\"rules\":[{\"id\":\"r1\",\"name\":\"抽奖\",\"type\":1,\"options\":[{\"id\":\"o1\",\"prizeId\":\"g1\",\"name\":\"道具\",\"rate\":\"50\",\"stock\":5},"
                + "{\"id\":\"thanks\",\"name\":\"谢谢\",\"rate\":\"50\"}]}]}"), CODE);
    }

    /** Logs a new user in with the given dcustom; returns its cookies. */
    private Cookie[] login(String uid, String dcustom) throws Exception {
        AppBaseConfigEntity app = baseConfigService.getBaseConfig();
        // A LinkedHashMap keeps the extra login parameters in insertion order. With no dcustom, no
        // extra parameter is sent at all.
        Map<String, String> extra = new LinkedHashMap<>();
        if (dcustom != null) {
            extra.put("dcustom", dcustom);
        }
        // The login is signed with the app configuration and the current time, and the cookies of
        // the response identify the user afterwards.
        return AutoLogin.perform(mvc, AutoLogin.signedParams(app, uid, System.currentTimeMillis(), extra)).getResponse().getCookies();
    }

    private static String uid() {
        // The nano time makes each partner user id new, so every test starts with a new consumer.
        return "sdk_" + System.nanoTime();
    }

    private JSONObject action(Cookie[] cookies, String action, String... params) throws Exception {
        // The forwarded IP comes from nano time modulo 250 in two octets, so calls spread over
        // many addresses instead of one.
        MockHttpServletRequestBuilder req = get("/" + projectId + "/join/" + action + ".do").cookie(cookies)
                .header("X-Forwarded-For", "10.12." + (System.nanoTime() % 250) + "." + (System.nanoTime() % 250));
        // Parameters are given as name/value pairs, so the array must have an even length.
        for (int i = 0; i < params.length; i += 2) {
            req.param(params[i], params[i + 1]);
        }
        return JSON.parseObject(mvc.perform(req).andReturn().getResponse().getContentAsString());
    }

    /**
     * Fails with the full response when "success" is false. Otherwise it returns the raw "data"
     * value.
     */
    private static Object data(JSONObject res) {
        assertTrue(res.getBooleanValue("success"), res.toJSONString());
        return res.get("data");
    }

    @Test
    void consumerApiGivesTheNicknamesOfTwoUsers() throws Exception {
        String a = uid();
        String b = uid();
        // The dcustom value is itself a query string. Its URL-encoded avatar must come back
        // decoded.
        Cookie[] cookies = login(a, "nickname=Alice&avatar=http%3A%2F%2Fimg.example%2Fa.png");
        login(b, "nickname=Bob");
        Long idA = consumerService.findByPartnerUserId(a).getId();
        Long idB = consumerService.findByPartnerUserId(b).getId();

        // Id A is asked twice, yet two rows come back: repeated ids give one row, and A stays
        // first.
        JSONArray extras = (JSONArray) data(action(cookies, "nicknames", "ids", idA + "," + idB + "," + idA));
        assertEquals(2, extras.size());
        assertEquals(idA, extras.getJSONObject(0).getLong("consumerId"));
        assertEquals("Alice", extras.getJSONObject(0).getString("nickname"));
        assertEquals("http://img.example/a.png", extras.getJSONObject(0).getString("avatar"));
        assertEquals("Bob", extras.getJSONObject(1).getString("nickname"));
    }

    @Test
    void rankingShowsTheNicknamesAndAvatarsWhenAsked() throws Exception {
        // A ranking type unique to this run keeps other runs' scores out of the ranking.
        String type = "t" + System.nanoTime();
        data(action(login(uid(), "nickname=Carol&avatar=http%3A%2F%2Fimg.example%2Fc.png"), "score", "type", type, "score", "90"));
        data(action(login(uid(), "nickname=Dave"), "score", "type", type, "score", "80"));

        // The ranking query is sent without cookies and asks for nicknames and avatars with "1".
        JSONArray ranking = (JSONArray) data(JSON.parseObject(mvc.perform(get("/" + projectId + "/getRanking.query")
                .param("type", type).param("topN", "10").param("nickname", "1").param("avatar", "1"))
                .andReturn().getResponse().getContentAsString()));
        assertEquals(2, ranking.size());
        // Carol's 90 ranks above Dave's 80, and each row carries the nickname and avatar from that
        // user's login.
        assertEquals("Carol", ranking.getJSONObject(0).getString("nickname"));
        assertEquals("http://img.example/c.png", ranking.getJSONObject(0).getString("avatar"));
        assertEquals("Dave", ranking.getJSONObject(1).getString("nickname"));
    }

    @Test
    void divisionApiGivesTheChildrenOfACodeAndTheCodeOfNames() throws Exception {
        // The code is asked for its children, and the three names for the code they resolve to.
        JSONObject res = (JSONObject) data(action(login(uid(), null), "divisions", "code", "330000", "names", "浙江,杭州市,西湖区"));
        assertEquals(1, res.getIntValue("children"));
        assertEquals("330106", res.getString("adcode"));
    }

    @Test
    void creditApiNetsTheUsersCreditsLog() throws Exception {
        String uid = uid();
        Cookie[] cookies = login(uid, null);
        Long id = consumerService.findByPartnerUserId(uid).getId();
        // Two log rows for the same user: 100 with "+" and 30 with "-".
        userCreditsLogDao.insert(log(id, uid, 100L, "+"));
        userCreditsLogDao.insert(log(id, uid, 30L, "-"));
        // The credits action nets the log: 100 − 30 = 70.
        assertEquals(70, ((Number) data(action(cookies, "credits"))).longValue());
    }

    /**
     * Builds a credits log row. The order number is made unique with the nano time.
     */
    private static UserCreditsLogEntity log(Long consumerId, String uid, long quantity, String changeType) {
        UserCreditsLogEntity log = new UserCreditsLogEntity();
        log.setConsumerId(consumerId);
        log.setPartnerUserId(uid);
        log.setOrderNum("o" + System.nanoTime());
        log.setQuantity(quantity);
        log.setChangeType(changeType);
        return log;
    }

    @Test
    void riskApiRunsTheEngineAndFindsABlockedUser() throws Exception {
        String uid = uid();
        Cookie[] cookies = login(uid, null);
        JSONObject res = (JSONObject) data(action(cookies, "risk"));
        assertEquals("ACCEPT", res.getString("decision"));
        assertFalse(res.getBooleanValue("black"));
        // Before any block entry, the action guarded by @EnableRiskControl runs and returns
        // "passed".
        assertEquals("passed", data(action(cookies, "guarded")));

        // A block-list row of type 1 keyed by the user's partner id. The risk action then reports
        // the user as blacklisted.
        RiskBlockListEntity block = new RiskBlockListEntity();
        block.setType(1);
        block.setPartnerUserId(uid);
        riskBlockListDao.batchSave(Collections.singletonList(block));
        assertTrue(((JSONObject) data(action(cookies, "risk"))).getBooleanValue("black"));
        // With filterBlack on, the guarded action now fails with the message below instead of
        // running.
        JSONObject refused = action(cookies, "guarded");
        assertFalse(refused.getBooleanValue("success"));
        assertEquals("网络异常!", refused.getString("message"));
    }

    @Test
    void signApiSignsWithTheAppSecret() throws Exception {
        String uid = uid();
        // The sign action puts the partner user id and credits "10" into the parameters and signs
        // them for app id "1".
        JSONObject signed = (JSONObject) data(action(login(uid, null), "sign", "appId", "1", "credits", "10"));
        Map<String, String> params = signed.toJavaObject(Map.class);
        assertEquals(uid, params.get("uid"));
        // The returned parameters do not include the secret, but they still verify against the app
        // secret.
        assertFalse(params.containsKey("appSecret"));
        assertTrue(SignTool.signVerify(baseConfigService.getBaseConfig().getAppSecret(), params));
        // Changing one value, credits 10 → 11, makes the signature fail.
        params.put("credits", "11");
        assertFalse(SignTool.signVerify(baseConfigService.getBaseConfig().getAppSecret(), params));
    }

    @Test
    void dcustomApiReadsTheLoginsCustomParameters() throws Exception {
        // The Chinese nickname is URL-encoded as UTF-8 and must come back decoded, joined to the
        // avatar by "|".
        String dcustom = "nickname=" + URLEncoder.encode("小明", StandardCharsets.UTF_8) + "&avatar=http%3A%2F%2Fimg.example%2Fm.png";
        assertEquals("小明|http://img.example/m.png", data(action(login(uid(), dcustom), "dcustom")));
    }

    @Test
    void notifyApiRecordsTheSmsAndReturnsItsReceipt() throws Exception {
        // "139" plus up to eight digits from the nano time gives a mobile number unlikely to
        // repeat between runs.
        String mobile = "139" + (System.nanoTime() % 100000000L);
        assertEquals(Boolean.TRUE, data(action(login(uid(), null), "sms", "mobile", mobile, "message", "您的奖品已发放")));
        // The SMS must be found in NotifyCenter with this mobile and message.
        assertTrue(notifyCenter.sms().stream().anyMatch(s -> s.getMobile().equals(mobile) && s.getMessage().equals("您的奖品已发放")));
    }

    @Test
    void captchaAndSmsCodeChecksAnswerWithoutACodeSent() throws Exception {
        // The captcha check is expected to pass for "c1". The SMS code "123456" fails because no
        // code was sent to that mobile.
        JSONObject res = (JSONObject) data(action(login(uid(), null), "checks", "cid", "c1", "mobile", "13900000000"));
        assertTrue(res.getBooleanValue("captcha"));
        assertFalse(res.getBooleanValue("smsCode"));
    }

    @Test
    void accountApisKeepTheCashDrawAndTheTransfer() throws Exception {
        // A nano-time detail id lets the transfer of this run be found among the transfers
        // AccountCenter keeps.
        long detailId = System.nanoTime();
        JSONObject res = (JSONObject) data(action(login(uid(), null), "accounts", "detailId", String.valueOf(detailId)));
        assertTrue(accountCenter.transfers().contains(detailId));
        // The action makes a cash draw before counting, so the count is at least 1. The account
        // log likewise has at least one row.
        assertTrue(res.getLongValue("cashDraws") >= 1);
        assertTrue(res.getIntValue("log") >= 1);
    }
}
