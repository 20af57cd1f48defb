/*
 * Checks the lucky-code playway end to end: a user sends out codes through the lucky endpoint, and
 * a timer later marks the matching codes as winners. The activity is created with a cron
 * expression that fires every second, so the test must poll instead of asserting right away. Two
 * users share the winning code "777". Only codes with that value may receive a prize; user a's
 * "123" must stay unprized.
 */
package cn.com.talrevex.creditsclub.core.playways.luckycode;

import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.core.playways.PlaywayActivities;
import cn.com.talrevex.creditsclub.core.playways.PlaywayActivities.User;
import cn.com.talrevex.creditsclub.core.playways.luckycode.entity.LuckycodeEntity;
import cn.com.talrevex.creditsclub.core.playways.luckycode.service.LuckycodeService;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class LuckycodePlaywayTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ProjectFactory projectFactory;
    @Autowired
    private BaseConfigService baseConfigService;
    @Autowired
    private ConsumerService consumerService;
    @Autowired
    private LuckycodeService luckycodeService;

    @Test
    void codesAreSentOutAndTheTimerOpensTheWinningOnes() throws Exception {
        PlaywayActivities activities = new PlaywayActivities(mvc, projectFactory, baseConfigService, consumerService);
        String pid = activities.create(PlaywayActivities.luckycode("*/1 * * * * ?"));
        User a = activities.login();
        User b = activities.login();
        // The returned number counts per user. User a gets 1 for the first code and 2 for the
        // second, while user b starts again at 1.
        assertEquals(1, activities.call(a, "/" + pid + "/lucky/sendoutLuckycode.do", "code", "777").getIntValue("data"));
        assertEquals(2, activities.call(a, "/" + pid + "/lucky/sendoutLuckycode.do", "code", "123").getIntValue("data"));
        assertEquals(1, activities.call(b, "/" + pid + "/lucky/sendoutLuckycode.do", "code", "777").getIntValue("data"));

        // the @TimerTriggerAction runs every second through the TaskManager
        List<LuckycodeEntity> winners = luckycodeService.queryAllByLuckycode(pid, "lucky", "1", "777");
        // Polls until every "777" code has a prize id, for at most 50 rounds of 200 ms, which is
        // about ten seconds. If the timer never acts, the loop ends and the asserts below fail.
        for (int i = 0; i < 50 && winners.stream().anyMatch(c -> c.getPrizeId() == null); i++) {
            Thread.sleep(200);
            winners = luckycodeService.queryAllByLuckycode(pid, "lucky", "1", "777");
        }
        // Both "777" codes win, one sent by a and one by b, so the winning is decided by code
        // value and not per user.
        assertEquals(2, winners.size());
        for (LuckycodeEntity c : winners) {
            assertEquals("gsp", c.getPrizeId());
            assertEquals("1", c.getPrizeDegree());
            assertNotNull(c.getSendPrizeTime());
        }
        // The code "123" went through the same timer runs but received no prize.
        assertNull(luckycodeService.queryAllByLuckycode(pid, "lucky", "1", "123").get(0).getPrizeId());
        // turned off, its timer no longer acts
        activities.activities().setState(pid, 2);
    }
}
