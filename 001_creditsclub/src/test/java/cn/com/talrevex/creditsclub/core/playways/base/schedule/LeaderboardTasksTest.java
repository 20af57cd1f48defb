/*
 * Runs the two leaderboard tasks directly instead of waiting for their schedules. The switch test
 * rewrites the database so the current period looks like yesterday's, then checks that the switch
 * opens a new period and keeps the old one queryable. The prize test ranks four scores, draws
 * once, then draws again to show nothing is sent twice.
 */
package cn.com.talrevex.creditsclub.core.playways.base.schedule;

import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.core.playways.PlaywayActivities;
import cn.com.talrevex.creditsclub.core.playways.PlaywayActivities.User;
import cn.com.talrevex.creditsclub.core.playways.base.entity.LeaderboardArchiveEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.LeaderboardConfigEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.LeaderboardArchiveService;
import cn.com.talrevex.creditsclub.core.playways.base.service.LeaderboardConfigService;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingService;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;
import cn.com.talrevex.creditsclub.sdk.data.SendPrizeStatusEnum;
import cn.com.talrevex.wolf.utils.DateUtils;

import com.alibaba.fastjson.JSONArray;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class LeaderboardTasksTest {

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
    @Autowired
    private LeaderboardArchiveService leaderboardArchiveService;
    @Autowired
    private RankingService rankingService;
    @Autowired
    private JdbcTemplate jdbc;

    private PlaywayActivities activities;

    @BeforeEach
    void setUp() {
        // A new helper before each test so each one works on its own activities and users.
        activities = new PlaywayActivities(mvc, projectFactory, baseConfigService, consumerService);
    }

    @Test
    void switchTaskStartsTheNextPeriodAndKeepsThePreviousOne() throws Exception {
        String pid = activities.create(PlaywayActivities.SCORING);
        // Manual draw (opWay 2) with one option: rank 1 gets "gsp".
        leaderboardConfigService.saveOrUpdate(PlaywayActivities.leaderboard(pid, 2, "1:gsp"));
        User a = activities.login();
        activities.play(a, pid, 40);

        // the first period is moved back a day, as if it had ended last night
        LeaderboardConfigEntity config = leaderboardConfigService.findByProjectId(pid);
        // The period in progress; after the switch the new period must get this same type back.
        String today = config.getCurrentRankingType();
        // Yesterday's type is built as the config id, "_" and yesterday's day string; the test
        // relies on the current type following the same pattern for today, since the switch is
        // expected to produce it again.
        String yesterday = config.getId() + "_" + DateUtils.getDayStr(DateUtils.daysAddOrSub(new Date(), -1));
        // Renames the archive of the running period to yesterday's type and moves its times back
        // one day, so it looks finished.
        jdbc.update("UPDATE t_leaderboard_archive SET ranking_type = ?, start_join_time = start_join_time - INTERVAL 1 DAY,"
                + " start_time = start_time - INTERVAL 1 DAY, end_time = end_time - INTERVAL 1 DAY WHERE id = ?",
                yesterday, config.getCurrentArchiveId());
        // Rankings are keyed by type, so they must be renamed too or the 40 would stay under
        // today's type.
        jdbc.update("UPDATE t_ranking SET type = ? WHERE project_id = ? AND type = ?", yesterday, pid, today);
        // Moving next_reset_time back a day makes the reset due now, which is what lets the switch
        // task act.
        jdbc.update("UPDATE t_leaderboard_config SET current_ranking_type = ?, next_reset_time = next_reset_time - INTERVAL 1 DAY"
                + " WHERE id = ?", yesterday, config.getId());

        // The task is built for the "game" playway of the loaded project and run once on this
        // thread.
        new LeaderboardSwitchTask(projectFactory.getProject(pid).getPlayways().get("game")).run();

        config = leaderboardConfigService.findByProjectId(pid);
        // The switch opened a second period.
        assertEquals(2, config.getCurrentVersion());
        assertEquals(today, config.getCurrentRankingType());
        // Offset -1 gives the previous period's type.
        assertEquals(yesterday, leaderboardConfigService.getRankingType(pid, -1));
        // phaseType -1 queries the previous period, where a's 40 kept rank one.
        JSONArray previous = activities.call(a, "/" + pid + "/leaderboard.query", "phaseType", "-1", "topN", "10").getJSONArray("data");
        assertEquals(40, previous.getJSONObject(0).getIntValue("score"));
        // The new period starts with no entries.
        assertEquals(0, activities.call(a, "/" + pid + "/leaderboard.query", "phaseType", "0", "topN", "10").getJSONArray("data").size());

        activities.play(a, pid, 10);
        // The new score goes only to today's ranking, and yesterday's 40 is left unchanged.
        assertEquals(10, rankingService.getMyRankInfo(pid, today, a.id).getMaxScore());
        assertEquals(40, rankingService.getMyRankInfo(pid, yesterday, a.id).getMaxScore());
    }

    @Test
    void sendPrizeTaskRewardsTheRanksOfItsOptions() throws Exception {
        String pid = activities.create(PlaywayActivities.SCORING);
        // Automatic draw (opWay 1): rank 1 gets "gsp" and ranks 2 to 3 get "prize1"; rank 4
        // matches no option.
        leaderboardConfigService.saveOrUpdate(PlaywayActivities.leaderboard(pid, 1, "1:gsp", "2-3:prize1"));
        User[] users = {activities.login(), activities.login(), activities.login(), activities.login()};
        // Distinct, falling scores give users[i] rank i + 1.
        int[] scores = {90, 70, 50, 10};
        for (int i = 0; i < users.length; i++) {
            activities.play(users[i], pid, scores[i]);
        }
        LeaderboardConfigEntity config = leaderboardConfigService.findByProjectId(pid);
        String type = config.getCurrentRankingType();

        // The cron names a date other than today, so the task is only ever triggered by the run
        // calls below.
        RankingAutoSendPrizeTask task = new RankingAutoSendPrizeTask(pid, config.getCurrentArchiveId(), "0 0 10 1 1 ?");
        task.run();

        LeaderboardArchiveEntity archive = leaderboardArchiveService.findById(config.getCurrentArchiveId());
        // The archive is marked drawn and the draw time recorded.
        assertEquals(SendPrizeStatusEnum.YES.getType(), archive.getOpStatus());
        assertNotNull(archive.getActualOpTime());
        // Expected prize by rank: 90 gets "gsp", 70 and 50 get "prize1".
        String[] prizes = {"gsp", "prize1", "prize1"};
        for (int i = 0; i < 3; i++) {
            RankingEntity ranking = rankingService.getMyRankInfo(pid, type, users[i].id);
            assertTrue(ranking.getSendPrize());
            assertEquals(prizes[i], ranking.getPrizeId());
        }
        // The fourth place, with 10, matches no option and gets nothing.
        assertFalse(rankingService.getMyRankInfo(pid, type, users[3].id).getSendPrize());

        // a second run finds the period drawn and sends nothing more
        task.run();
        // The current ranking type serves as strategy id of these prize records.
        List<String> winners = jdbc.queryForList("SELECT user_id FROM t_user_prize_record WHERE project_id = ? AND strategy_id = ?"
                + " ORDER BY user_id", String.class, pid, type);
        // Still three records after two runs: one per rewarded rank, none for users[3].
        assertEquals(3, winners.size());
        assertFalse(winners.contains(users[3].id));
    }
}
