/*
 * Checks the assist playway end to end: one user creates an item, others assist it once each, and
 * the creator and a disabled item are refused. The daily limit comes from the ASSIST source, the
 * other refusals from the platform.
 */
package cn.com.talrevex.creditsclub.core.playways.assist;

import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.core.playways.PlaywayActivities;
import cn.com.talrevex.creditsclub.core.playways.PlaywayActivities.User;
import cn.com.talrevex.creditsclub.core.playways.assist.service.AssistService;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertEquals;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class AssistPlaywayTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ProjectFactory projectFactory;
    @Autowired
    private BaseConfigService baseConfigService;
    @Autowired
    private ConsumerService consumerService;
    @Autowired
    private AssistService assistService;

    @Test
    void othersAssistAnItemWithinTheirLimitsButNotItsCreator() throws Exception {
        // A helper per test, and every user from login is new, so counts start from zero.
        PlaywayActivities activities = new PlaywayActivities(mvc, projectFactory, baseConfigService, consumerService);
        String pid = activities.create(PlaywayActivities.ASSIST);
        User creator = activities.login();
        User b = activities.login();
        User c = activities.login();
        // The "item" parameter reaches createAssistItem via the HTTP request; the id returned in
        // "data" is used as assistItemId below.
        String item = activities.call(creator, "/" + pid + "/help/createItem.do", "item", "phone").getString("data");
        // Asking again for the same item returns the same id rather than a second item.
        assertEquals(item, activities.call(creator, "/" + pid + "/help/createItem.do", "item", "phone").getString("data"));

        // The creator's own assist is refused by the platform before the playway runs, so it is
        // not counted.
        assertEquals("100020", activities.call(creator, "/" + pid + "/help/doAssist.do", "assistItemId", item).getString("code"));
        // "data" is the item's total assist count returned by doAssist: 1 after b.
        assertEquals(1, activities.call(b, "/" + pid + "/help/doAssist.do", "assistItemId", item).getIntValue("data"));
        // b's second assist hits the playway's own check, getTodayDoAssistCount() >= 1, and its
        // BizRuntimeException text comes back as "message".
        assertEquals("今日已助力", activities.call(b, "/" + pid + "/help/doAssist.do", "assistItemId", item).getString("message"));
        // c is a different user with no assist today, so the total rises to 2.
        assertEquals(2, activities.call(c, "/" + pid + "/help/doAssist.do", "assistItemId", item).getIntValue("data"));

        // a disabled item takes no more assists
        assistService.updateAssistItemStatus(pid, "help", Long.valueOf(item), false);
        // A fresh user, so the daily limit cannot be what refuses the next assist.
        User d = activities.login();
        assertEquals("100019", activities.call(d, "/" + pid + "/help/doAssist.do", "assistItemId", item).getString("code"));
        // The refused assist stored no record: still only b's and c's.
        assertEquals(2, assistService.countAssistRecordByItemId(pid, "help", Long.valueOf(item), null));
    }
}
