/*
 * Builds test activities from playway source text and drives them over MockMvc as freshly
 * logged-in users. Each playway constant or factory method yields a whole Java class as a string;
 * create hands that string, with the prize attributes, to the Activities helper and gets back the
 * project id. login makes a new partner user, signs it in and pairs its cookies with the consumer
 * id. call, and play for the scoring playway, then hit "/" + projectId + "/" + playway path with
 * those cookies, so a test needs the id from create and a User from login before any call.
 * leaderboard only builds a config entity; the test saves it.
 */
package cn.com.talrevex.creditsclub.core.playways;

import cn.com.talrevex.creditsclub.consumer.controller.AutoLogin;
import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.core.controller.Activities;
import cn.com.talrevex.creditsclub.core.playways.base.entity.LeaderboardConfigEntity;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;
import cn.com.talrevex.creditsclub.core.vo.LeaderboardOptionVO;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.Cookie;

import org.springframework.test.web.servlet.MockMvc;

/**
 * Activities with a scoring, invite, assist or luckycode playway (set up through
 * /manager/project/dev, see {@link Activities}) and users logged in through /mobile/autologin.
 */
public final class PlaywayActivities {

    /**
     * Shared package line and imports of the playway classes. The closing empty element makes
     * String.join end the text with "\n", so the imports appended after HEAD start on a line of
     * their own.
     */
    private static final String HEAD = String.join("\n",
            "package cn.com.talrevex.creditsclub.demo;",
            "import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;",
            "import cn.com.talrevex.creditsclub.sdk.UserRequestContext;",
            "import cn.com.talrevex.creditsclub.sdk.annotation.PlaywayInstance;",
            "");

    /** scoring playway "game": start returns the start id; submit stores the score and also ranks it in "total" */
    public static final String SCORING = HEAD + String.join("\n",
            "import cn.com.talrevex.creditsclub.sdk.playway.scoring.ScoringPlaywayInstance;",
            "import cn.com.talrevex.creditsclub.sdk.playway.scoring.ScoringUserRequestApi;",
            "import cn.com.talrevex.creditsclub.sdk.playway.scoring.StartRecord;",
            "@PlaywayInstance(\"game\")",
            "public class ScoringDemo extends ScoringPlaywayInstance {",
            "    public Object start(UserRequestContext context, ScoringUserRequestApi api) {",
            "        return api.getCurrentRecordId();",
            "    }",
            "    public Object submit(StartRecord startRecord, int score, UserRequestContext context, ScoringUserRequestApi api) {",
            "        api.submitScore(startRecord.getStartId(), score);",
            "        api.getRankingApi().updateRankingScore(\"total\", score, true);",
            "        return \"ok\";",
            "    }",
            "}");

    /** assist playway "help" (the 002 AssistDemo), with one assist per user and day */
    public static final String ASSIST = HEAD + String.join("\n",
            "import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistPlaywayInstance;",
            "import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistUserRequestApi;",
            "@PlaywayInstance(\"help\")",
            "public class AssistDemo extends AssistPlaywayInstance {",
            "    public Object createItem(UserRequestContext context, AssistUserRequestApi api) {",
            "        return api.createAssistItem(context.getHttpRequest().getParameter(\"item\"));",
            "    }",
            "    public Object doAssist(Long assistItemId, UserRequestContext context, AssistUserRequestApi api) {",
            "        if (api.getMyAssistContext().getTodayDoAssistCount() >= 1) {",
            "            throw new BizRuntimeException(\"今日已助力\");",
            "        }",
            "        api.doAssist(assistItemId);",
            "        return api.getAssistItemContext(assistItemId).getTotalDoAssistCount();",
            "    }",
            "}");

    /** the 002 BackendRankingActionDemo: the top user of the ranking gets prize "prize1" */
    public static final String BACKEND = String.join("\n",
            "package cn.com.talrevex.creditsclub.demo;",
            "import cn.com.talrevex.creditsclub.sdk.BackendRankingApi;",
            "import cn.com.talrevex.creditsclub.sdk.BackendRequestContext;",
            "import cn.com.talrevex.creditsclub.sdk.annotation.backend.BackendRankingAction;",
            "import cn.com.talrevex.creditsclub.sdk.backend.ranking.RankingType;",
            "public class BackendRankingActionDemo {",
            "    @BackendRankingAction",
            "    private boolean openPrize(BackendRankingApi api, RankingType rankingType, BackendRequestContext context) {",
            "        api.manualSendPrize(rankingType.getType(), 1, (idx, userId) -> {",
            "            if (idx == 0) {",
            "                api.sendPrize(\"strategy1\", userId, \"prize1\");",
            "                return \"prize1\";",
            "            }",
            "            return null;",
            "        });",
            "        return true;",
            "    }",
            "}");

    /** invite playway "inv" (the 002 InviteDemo); accepting one's own code only if allowSelf */
    public static String invite(boolean allowSelf) {
        // allowSelf is concatenated into the source as the literal true or false, so each value
        // compiles to a differently configured invite class.
        return HEAD + String.join("\n",
                "import cn.com.talrevex.creditsclub.sdk.playway.invite.InvitePlaywayInstance;",
                "import cn.com.talrevex.creditsclub.sdk.playway.invite.InviteUserRequestApi;",
                "@PlaywayInstance(\"inv\")",
                "public class InviteDemo extends InvitePlaywayInstance {",
                "    public void config(InviteConfig config) {",
                "        config.setAllowInviteSelf(" + allowSelf + ");",
                "    }",
                "    public Object genInviteCode(UserRequestContext context, InviteUserRequestApi api) {",
                "        return true;",
                "    }",
                "    public Object acceptInvite(String inviteCode, UserRequestContext context, InviteUserRequestApi api) {",
                "        return true;",
                "    }",
                "}");
    }

    /** luckycode playway "lucky": sendoutLuckycode stores the code given in period "1"; on cron, code "777" wins "gsp" */
    public static String luckycode(String cron) {
        // The cron text becomes the string value of @TimerTriggerAction as given, so the caller
        // decides when open runs.
        return HEAD + String.join("\n",
                "import cn.com.talrevex.creditsclub.sdk.annotation.TimerTriggerAction;",
                "import cn.com.talrevex.creditsclub.sdk.playway.luckycode.Luckycode;",
                "import cn.com.talrevex.creditsclub.sdk.playway.luckycode.LuckycodePlaywayInstance;",
                "import cn.com.talrevex.creditsclub.sdk.playway.luckycode.LuckycodeUserRequestApi;",
                "import cn.com.talrevex.creditsclub.sdk.timerapis.LuckycodeTimerApi;",
                "import java.util.Date;",
                "@PlaywayInstance(\"lucky\")",
                "public class LuckycodeDemo extends LuckycodePlaywayInstance {",
                "    public Object sendoutLuckycode(UserRequestContext context, LuckycodeUserRequestApi api) {",
                "        api.addMyLuckycode(\"1\", context.getHttpRequest().getParameter(\"code\"), null, null, null);",
                "        return api.queryMyLuckycodeList(\"1\").size();",
                "    }",
                "    @TimerTriggerAction(\"" + cron + "\")",
                "    public void open(LuckycodeTimerApi api) {",
                "        for (Luckycode c : api.queryAllByLuckycode(\"1\", \"777\")) {",
                "            if (c.getPrizeId() == null) {",
                "                api.updatePrizeContent(c.getId(), \"1\", \"gsp\", new Date());",
                "            }",
                "        }",
                "    }",
                "}");
    }

    /** a logged-in user: cookies and user id */
    public static final class User {
        /**
         * The session cookies from AutoLogin, sent with every call made for this user.
         */
        public final Cookie[] cookies;
        /**
         * The consumer's database id as a string, not the "pw_" partner id used to log in; tests
         * compare it with user ids stored by the services.
         */
        public final String id;

        /**
         * Package-private, so only code in this package, such as login, builds a User; other tests
         * just read its fields.
         */
        User(Cookie[] cookies, String id) {
            this.cookies = cookies;
            this.id = id;
        }
    }

    private final MockMvc mvc;
    private final Activities activities;
    private final BaseConfigService baseConfigService;
    private final ConsumerService consumerService;

    public PlaywayActivities(MockMvc mvc, ProjectFactory projectFactory, BaseConfigService baseConfigService,
                             ConsumerService consumerService) {
        this.mvc = mvc;
        // The Activities helper shares this MockMvc, so activities it creates are reached through
        // the same mock server as call.
        this.activities = new Activities(mvc, projectFactory);
        this.baseConfigService = baseConfigService;
        this.consumerService = consumerService;
    }

    /** the Activities attributes (SP prize "gsp"), plus SP prize "prize1" */
    public static JSONObject attributes() {
        // Adds a second prize to the "prizes" array of the base attributes, so strategies and
        // leaderboard options can name "prize1" as well as "gsp".
        JSONObject attributes = Activities.attributes();
        JSONObject prize = new JSONObject();
        prize.put("id", "prize1");
        prize.put("name", "榜单奖");
        prize.put("type", 1);
        attributes.getJSONArray("prizes").add(prize);
        return attributes;
    }

    /** a running activity with this code, turned on and loaded */
    public String create(String code) throws Exception {
        // Each call passes fresh attributes() and returns the project id that later paths are
        // built from.
        return activities.create(attributes(), code);
    }

    public Activities activities() {
        return activities;
    }

    public User login() throws Exception {
        // nanoTime makes the partner id new on each call, so every login yields a separate user
        // with no earlier records.
        String uid = "pw_" + System.nanoTime();
        // AutoLogin registers or signs in the partner user with the base config and returns the
        // cookies of that session.
        Cookie[] cookies = AutoLogin.login(mvc, baseConfigService.getBaseConfig(), uid);
        // Looks the consumer up again by the same partner id to get the platform id that rankings
        // and records store.
        return new User(cookies, String.valueOf(consumerService.findByPartnerUserId(uid).getId()));
    }

    public JSONObject call(User user, String path, String... params) throws Exception {
        // Delegates to Activities.call with this user's cookies; params are name, value pairs.
        return activities.call(user.cookies, path, params);
    }

    /** start then submit the score on the scoring playway "game" */
    public JSONObject play(User user, String pid, int score) throws Exception {
        // The SCORING start method returns api.getCurrentRecordId(), which arrives as the
        // response's "data" and is passed back as startId.
        String startId = call(user, "/" + pid + "/game/start.do").getString("data");
        // The score is sent as text; SCORING's submit stores it and also updates the "total"
        // ranking.
        return call(user, "/" + pid + "/game/submit.do", "startId", startId, "score", String.valueOf(score));
    }

    /**
     * A daily leaderboard from an hour ago for ten days, drawn by opWay (1 auto, 2 manual) the next
     * day at 10:00; each option is "ranking:prizeId".
     */
    public static LeaderboardConfigEntity leaderboard(String pid, int opWay, String... options) {
        // The entity is only built here; nothing is saved until the caller passes it to the config
        // service.
        LeaderboardConfigEntity config = new LeaderboardConfigEntity();
        config.setProjectId(pid);
        config.setOpenStatus(true);
        // Starting one hour in the past means the leaderboard is already running when the test
        // plays.
        config.setStartTime(new Date(System.currentTimeMillis() - Activities.HOUR));
        // The end lies 10 * 24 Activities.HOUR ahead, far enough that no test reaches it.
        config.setEndTime(new Date(System.currentTimeMillis() + 10 * 24 * Activities.HOUR));
        config.setResetType(1);
        config.setLottery(true);
        config.setOpTime("10:00");
        config.setOpInterval(1);
        config.setOpWay(opWay);
        List<LeaderboardOptionVO> list = new ArrayList<>();
        // Options keep the order given; with no options the list stays empty.
        for (String o : options) {
            LeaderboardOptionVO option = new LeaderboardOptionVO();
            // "2-3:prize1" gives ranking "2-3" and prize "prize1"; an option with no colon makes
            // index 1 out of bounds and throws ArrayIndexOutOfBoundsException.
            option.setRanking(o.split(":")[0]);
            option.setPrizeId(o.split(":")[1]);
            // Each option sends its prize once per rank.
            option.setSendCount(1);
            list.add(option);
        }
        config.setOptions(list);
        return config;
    }
}
