/*
 * Checks how the random draw strategy picks an option and when it falls back to the "thanks"
 * result. The rules covered are rates, a per-user limit, an award limit across users, a shared
 * limit over listed options, a minimum number of draws, and option or prize stock. Each test
 * builds its own activity from JSON rules through small string builders, logs users in, and draws
 * through the draw endpoint. It compares the sequence of option ids won.
 */
package cn.com.talrevex.creditsclub.core.project.strategy.impl;

import cn.com.talrevex.creditsclub.core.controller.Activities;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Draws through a custom action of a running activity, one rule per limit.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class RandomStrategyImplTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ProjectFactory projectFactory;
    @Autowired
    private BaseConfigService baseConfigService;

    private Activities activities;
    /**
     * The app configuration reused for every login in the tests.
     */
    private AppBaseConfigEntity app;

    @BeforeEach
    void setUp() {
        activities = new Activities(mvc, projectFactory);
        app = baseConfigService.getBaseConfig();
    }

    /**
     * Every activity gets the same two prizes: g1 with no stock field and g2 with a stock of 1.
     * Only the rules differ per test.
     */
    private String activity(String rules) throws Exception {
        JSONObject attributes = Activities.attributes();
        attributes.put("prizes", JSON.parseArray("[{\"id\":\"g1\",\"name\":\"道具\",\"type\":1},"
                + "{\"id\":\"g2\",\"name\":\"限量道具\",\"type\":1,\"stock\":1}]"));
        attributes.put("rules", JSON.parseArray(rules));
        return activities.create(attributes, Activities.CODE);
    }

    /**
     * Rules built here are type 1, the random draw, and their id doubles as their name.
     */
    private static String rule(String id, String options) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + id + "\",\"type\":1,\"options\":[" + options + "]}";
    }

    /**
     * The "more" text is appended as it is right after the rate, so it must start with a comma,
     * for example ",\"userLimit\":1".
     */
    private static String option(String id, String prizeId, String rate, String more) {
        return "{\"id\":\"" + id + "\",\"prizeId\":\"" + prizeId + "\",\"name\":\"" + id + "\",\"rate\":\"" + rate + "\"" + more + "}";
    }

    /** the option ids won by the user's draws of the rule */
    private List<String> draws(Cookie[] user, String pid, String rule, int times) throws Exception {
        // Each draw must succeed. A "thanks" result is still a success, and only its option id
        // shows that nothing was won.
        List<String> won = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            JSONObject res = activities.call(user, "/" + pid + "/game/draw.do", "rule", rule);
            assertTrue(res.getBooleanValue("success"), res.toJSONString());
            won.add(res.getJSONObject("data").getString("optionId"));
        }
        return won;
    }

    @Test
    void ratesPickTheOptionAndTheRestIsThanks() throws Exception {
        // Three rules: "rall" wins at 100, "rnone" has one option at 0, and "rhalf" splits 50/50
        // between "oa" and an explicit "thanks".
        String pid = activity("[" + rule("rall", option("o100", "g1", "100", "")) + ","
                + rule("rnone", option("o0", "g1", "0", "")) + ","
                + rule("rhalf", option("oa", "g1", "50", "") + ",{\"id\":\"thanks\",\"name\":\"谢谢\",\"rate\":\"50\"}") + "]");
        Cookie[] user = activities.login(app);
        assertEquals(Arrays.asList("o100", "o100", "o100"), draws(user, pid, "rall", 3));
        // No option is defined as "thanks" in "rnone", yet a 0 rate still yields "thanks", so it
        // is the result when no option is picked.
        assertEquals(Arrays.asList("thanks", "thanks", "thanks"), draws(user, pid, "rnone", 3));
        // With 40 draws at 50/50, both outcomes missing from one side has a chance of 2 in 2^40,
        // so the check does not depend on luck in practice.
        List<String> half = draws(user, pid, "rhalf", 40);
        assertTrue(half.contains("oa") && half.contains("thanks"), half.toString());
    }

    @Test
    void userLimitCountsPerUser() throws Exception {
        // With a userLimit of 1, each user wins "ou" once. The second user's first draw still
        // wins, because the count is kept per user.
        String pid = activity("[" + rule("ru", option("ou", "g1", "100", ",\"userLimit\":1")) + "]");
        Cookie[] first = activities.login(app);
        Cookie[] second = activities.login(app);
        assertEquals(Arrays.asList("ou", "thanks"), draws(first, pid, "ru", 2));
        assertEquals(Arrays.asList("ou", "thanks"), draws(second, pid, "ru", 2));
    }

    @Test
    void awardLimitCountsForAllUsers() throws Exception {
        // the award counter is kept per option id, which the manager makes unique
        String oa = "o" + Long.toHexString(System.nanoTime());
        // With an awardLimit of 1 and awardLimitType "1", the single win is shared by all users:
        // after the first user wins, a new user gets "thanks".
        String pid = activity("[" + rule("ra", option(oa, "g1", "100", ",\"awardLimit\":1,\"awardLimitType\":\"1\"")) + "]");
        assertEquals(Arrays.asList(oa, "thanks"), draws(activities.login(app), pid, "ra", 2));
        assertEquals(Arrays.asList("thanks"), draws(activities.login(app), pid, "ra", 1));
    }

    @Test
    void multipleOptionLimitCountsTheListedOptionsTogether() throws Exception {
        // The limit covers om1 and om2 together with limitTimes 1. Whichever option wins first
        // uses up the shared count, so every later draw gives "thanks".
        String pid = activity("[{\"id\":\"rm\",\"name\":\"rm\",\"type\":1,"
                + "\"multipleOptionLimit\":{\"limitOptionIds\":[\"om1\",\"om2\"],\"limitType\":2,\"limitTimes\":1},"
                + "\"options\":[" + option("om1", "g1", "50", "") + "," + option("om2", "g1", "50", "") + "]}]");
        Cookie[] user = activities.login(app);
        List<String> won = draws(user, pid, "rm", 3);
        assertTrue(won.get(0).startsWith("om"), won.toString());
        assertEquals(Arrays.asList("thanks", "thanks"), won.subList(1, 3));
    }

    @Test
    void atleastTimesWaitsForThatManyDraws() throws Exception {
        // With atleastTimes 2, the first two draws give "thanks" and the option is won only on the
        // third draw.
        String pid = activity("[" + rule("rl", option("ol", "g1", "100", ",\"atleastTimes\":2")) + "]");
        assertEquals(Arrays.asList("thanks", "thanks", "ol"), draws(activities.login(app), pid, "rl", 3));
    }

    @Test
    void exhaustedOptionOrPrizeStockFallsBackToThanks() throws Exception {
        // "ros" is limited by the option's own stock of 1. "rps" has no option stock, but its
        // prize g2 has a stock of 1, so either limit ends the wins after one.
        String pid = activity("[" + rule("ros", option("os", "g1", "100", ",\"stock\":1")) + ","
                + rule("rps", option("ops", "g2", "100", "")) + "]");
        Cookie[] user = activities.login(app);
        assertEquals(Arrays.asList("os", "thanks"), draws(user, pid, "ros", 2));
        assertEquals(Arrays.asList("ops", "thanks"), draws(user, pid, "rps", 2));
        // The prize query reports g2's used stock as 1 after the one win.
        JSONObject stock = activities.call(user, "/" + pid + "/prize.query", "ids", "g2").getJSONArray("data").getJSONObject(0);
        assertEquals(1L, stock.getLongValue("usedStock"));
    }
}
