/*
 * Checks the scoring playway over HTTP. A game is started, its score is submitted against the
 * returned start id, and the score then shows in the ranking and leaderboard queries. The first
 * test covers the submit rules and the plain total ranking. The second attaches a leaderboard
 * configuration and checks that scores land in the current period, along with the user's own
 * position and the reward options. Each test builds a new project and new users through a
 * PlaywayActivities helper made fresh before each test.
 */
package cn.com.talrevex.creditsclub.core.playways.scoring;

import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.core.playways.PlaywayActivities;
import cn.com.talrevex.creditsclub.core.playways.PlaywayActivities.User;
import cn.com.talrevex.creditsclub.core.playways.base.service.LeaderboardConfigService;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertEquals;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class ScoringPlaywayTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ProjectFactory projectFactory;
    @Autowired
    private BaseConfigService baseConfigService;
    @Autowired
    private ConsumerService consumerService;
    @Autowired
    private LeaderboardConfigService leaderboardConfigService;

    /**
     * Rebuilt in setUp for every test, so tests share no project or login state.
     */
    private PlaywayActivities activities;

    @BeforeEach
    void setUp() {
        activities = new PlaywayActivities(mvc, projectFactory, baseConfigService, consumerService);
    }

    @Test
    void submittedScoresLandInTheRanking() throws Exception {
        String pid = activities.create(PlaywayActivities.SCORING);
        User a = activities.login();
        User b = activities.login();

        // The start id ties a submit to this start and this user. The rejected submits below
        // depend on it.
        String startId = activities.call(a, "/" + pid + "/game/start.do").getString("data");
        JSONObject submit = activities.call(a, "/" + pid + "/game/submit.do", "startId", startId, "score", "50");
        assertEquals("ok", submit.getString("data"), submit.toJSONString());
        // A start id can be submitted only once, even with a higher score.
        assertEquals("无法重复提交分数",
                activities.call(a, "/" + pid + "/game/submit.do", "startId", startId, "score", "90").getString("message"));
        // A start id is accepted only from the user who started the game. A missing start id gets
        // the same message.
        assertEquals("startId 异常",
                activities.call(b, "/" + pid + "/game/submit.do", "startId", startId, "score", "90").getString("message"));
        assertEquals("startId 异常", activities.call(b, "/" + pid + "/game/submit.do", "score", "90").getString("message"));
        // Presumably a start-and-submit in one step, giving b a score of 80.
        activities.play(b, pid, 80);

        // Both ranking endpoints must give the same order and scores for the same data.
        for (String path : Arrays.asList("/getRanking.query", "/getRankingByNew.query")) {
            JSONArray ranking = activities.call(a, "/" + pid + path, "type", "total", "topN", "10").getJSONArray("data");
            assertEquals(2, ranking.size(), path);
            // The ranking is sorted by score, highest first, and "index" is 1-based, so b with 80
            // is at index 1 and a with 50 comes second.
            assertEquals(b.id, ranking.getJSONObject(0).getString("userId"));
            assertEquals(80, ranking.getJSONObject(0).getIntValue("score"));
            assertEquals(1, ranking.getJSONObject(0).getIntValue("index"));
            assertEquals(a.id, ranking.getJSONObject(1).getString("userId"));
            assertEquals(50, ranking.getJSONObject(1).getIntValue("score"));
        }
    }

    @Test
    void withALeaderboardScoresGoToTheCurrentPeriod() throws Exception {
        String pid = activities.create(PlaywayActivities.SCORING);
        // The reward ranges are given as "4-10" before "1-3". The options query below returns them
        // ordered by start rank.
        leaderboardConfigService.saveOrUpdate(PlaywayActivities.leaderboard(pid, 2, "4-10:gsp", "1-3:gsp"));
        // Phase 0 is the current period. Its ranking type is used to read the same scores through
        // getRanking.
        String rankingType = leaderboardConfigService.getRankingType(pid, 0);
        User a = activities.login();
        User b = activities.login();
        // User a plays 30 and later 20 but ends on 30, so a user's period score keeps the best
        // result. Adding the two would give 50.
        activities.play(a, pid, 30);
        activities.play(b, pid, 70);
        activities.play(a, pid, 20);

        JSONArray board = activities.call(a, "/" + pid + "/leaderboard.query", "phaseType", "0", "topN", "10").getJSONArray("data");
        assertEquals(2, board.size());
        assertEquals(b.id, board.getJSONObject(0).getString("userId"));
        assertEquals(a.id, board.getJSONObject(1).getString("userId"));
        assertEquals(30, board.getJSONObject(1).getIntValue("score"));
        // The leaderboard writes into the ranking of the period's type, so the plain ranking sees
        // the same two users.
        assertEquals(2, activities.call(a, "/" + pid + "/getRanking.query", "type", rankingType, "topN", "10")
                .getJSONArray("data").size());

        JSONObject mine = activities.call(a, "/" + pid + "/leaderboardUser.query", "phaseType", "0").getJSONObject("data");
        // User a sits behind b (70 versus 30), hence index 2.
        assertEquals(2, mine.getIntValue("index"));
        assertEquals(30, mine.getIntValue("score"));

        JSONObject options = activities.call(a, "/" + pid + "/leaderboardOption.query", "phaseType", "0").getJSONObject("data");
        assertEquals(rankingType, options.getString("rankingType"));
        assertEquals("1-3", options.getJSONArray("options").getJSONObject(0).getString("ranking"));
        assertEquals(4, options.getJSONArray("options").getJSONObject(1).getIntValue("rankStart"));

        // no previous period yet
        assertEquals("100026", activities.call(a, "/" + pid + "/leaderboard.query", "phaseType", "-1", "topN", "10").getString("code"));
    }
}
