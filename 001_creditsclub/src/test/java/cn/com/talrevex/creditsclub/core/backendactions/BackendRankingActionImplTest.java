/*
 * Runs the "ranking" backend action of a scoring activity over a weekly ranking and checks what it
 * leaves behind. The top user's entry is marked as rewarded, one prize record is written for that
 * user, and the ranking config is set to drawn. A second run on the same ranking is refused, and
 * so is a run on a ranking that has no config.
 */
package cn.com.talrevex.creditsclub.core.backendactions;

import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.core.controller.Activities;
import cn.com.talrevex.creditsclub.core.playways.PlaywayActivities;
import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingConfigService;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingService;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectHandler;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.data.SendPrizeStatusEnum;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class BackendRankingActionImplTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ProjectFactory projectFactory;
    @Autowired
    private ProjectHandler projectHandler;
    @Autowired
    private RankingService rankingService;
    @Autowired
    private RankingConfigService rankingConfigService;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Builds a bare mock request whose only parameter "type" names the ranking, and passes it to
     * backendInvoke under the action id "ranking".
     */
    private Object invoke(Project project, String type) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter("type", type);
        return projectHandler.backendInvoke(project, "ranking", request);
    }

    @Test
    void theBackendRankingActionRewardsTheTopUserOnce() throws Exception {
        // Fresh default attributes with a backendAction whose code is PlaywayActivities.BACKEND,
        // so the created project has a backend action to invoke.
        JSONObject attributes = PlaywayActivities.attributes();
        JSONObject backendAction = new JSONObject();
        backendAction.put("code", PlaywayActivities.BACKEND);
        attributes.put("backendAction", backendAction);
        String pid = new Activities(mvc, projectFactory).create(attributes, PlaywayActivities.SCORING);
        // Two users with scores 30 and 80, so 9100002 ranks first and is the one expected to
        // receive "prize1".
        rankingService.updateRanking(pid, "week", "9100001", 30, false);
        rankingService.updateRanking(pid, "week", "9100002", 80, false);
        // The config is added only after the scores. Without a config row for a type, the action
        // refuses that type, as the "month" check below shows.
        rankingConfigService.insertRankingConfig(pid, "week", "周榜", true);
        Project project = projectFactory.getProject(pid);

        assertEquals(true, invoke(project, "week"));
        RankingEntity top = rankingService.getMyRankInfo(pid, "week", "9100002");
        assertTrue(top.getSendPrize());
        assertEquals("prize1", top.getPrizeId());
        assertFalse(rankingService.getMyRankInfo(pid, "week", "9100001").getSendPrize());
        // Exactly one row for strategy1 and prize1 proves the top user was rewarded once and no
        // duplicate record was written.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM t_user_prize_record WHERE project_id = ? AND strategy_id = ?"
                + " AND user_id = ? AND prize_id = ?", Integer.class, pid, "strategy1", "9100002", "prize1"));
        assertEquals(SendPrizeStatusEnum.YES, rankingConfigService.selectRankingConfigByType(pid, "week").getSendPrize());

        // drawn once; a ranking without a config is not drawn either
        assertEquals("正在开奖或已开完奖", assertThrows(BizRuntimeException.class, () -> invoke(project, "week")).getMessage());
        // "month" has neither scores nor a config, and it fails with the same message as the
        // repeated weekly draw.
        assertEquals("正在开奖或已开完奖", assertThrows(BizRuntimeException.class, () -> invoke(project, "month")).getMessage());
    }
}
